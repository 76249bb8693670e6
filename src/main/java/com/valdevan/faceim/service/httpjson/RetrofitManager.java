/*
 * Process-wide singleton that forwards each IRetrofitManager call to a delegate installed through
 * setDelegate. The delegate starts null and no forwarder checks it, so setDelegate must run before
 * init, setHeader, reset or createService. Otherwise those calls throw NullPointerException.
 */
package com.valdevan.faceim.service.httpjson;

import android.content.Context;

public class RetrofitManager implements IRetrofitManager {
    private static final RetrofitManager INSTANCE = new RetrofitManager();

    public static RetrofitManager getInstance() {
        return INSTANCE;
    }

    private IRetrofitManager mDelegate = null;

    private RetrofitManager() {
    }

    /**
     * Replacing the delegate affects every later call through the singleton.
     */
    public void setDelegate(IRetrofitManager delegate) {
        mDelegate = delegate;
    }

    @Override
    public void setHeader(String key, String value) {
        mDelegate.setHeader(key, value);
    }

    @Override
    public void reset() {
        mDelegate.reset();
    }

    @Override
    public void init(Context context) {
        mDelegate.init(context);
    }

    @Override
    public <T> T createService(Class<T> clazz) {
        return mDelegate.createService(clazz);
    }
}
