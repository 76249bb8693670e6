/*
 * A singleton that forwards getFragment to the delegate installed by setDelegate. Calls made
 * before a delegate is set hit a null delegate and throw NullPointerException.
 */
package com.valdevan.faceim.service.discover;

import android.support.v4.app.Fragment;

public class DiscoverService implements IDiscoverService{
    private static final DiscoverService INSTANCE = new DiscoverService();

    private IDiscoverService  delegate;

    public static DiscoverService getInstance() {
        return INSTANCE;
    }

    private DiscoverService() {

    }

    public void setDelegate(IDiscoverService delegate) {
        this.delegate = delegate;
    }

    @Override
    public Fragment getFragment() {
        return delegate.getFragment();
    }

    /**
     * Holds a single string constant.
     */
    public interface Discover {

        String MAIN_PATH = "/discover/main";
    }
}
