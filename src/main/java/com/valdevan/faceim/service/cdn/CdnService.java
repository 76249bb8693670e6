/*
 * Singleton created on first use that forwards fetchCdnData unchanged to a delegate set through
 * setDelegate. getInstance uses double-checked locking on the class object. setDelegate must run
 * before fetchCdnData, since delegate starts null.
 */
package com.valdevan.faceim.service.cdn;

import io.reactivex.Observable;

public class CdnService implements ICdnService {
    private static CdnService INSTANCE;

    public static CdnService getInstance() {
        // The outer check skips locking once the instance exists; the inner check stops two
        // threads that both passed the outer one from each creating an instance.
        if (INSTANCE == null) {
            synchronized (CdnService.class) {
                if (INSTANCE == null) {
                    INSTANCE = new CdnService();
                }
            }
        }
        return INSTANCE;
    }

    public void setDelegate(ICdnService delegate) {
        this.delegate = delegate;
    }

    /**
     * Null until setDelegate is called.
     */
    private ICdnService delegate;

    @Override
    public Observable<CdnData> fetchCdnData(String key, String defaultUrl) {
        // Returns the delegate's Observable as is.
        return delegate.fetchCdnData(key, defaultUrl);
    }

}
