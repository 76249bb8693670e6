/*
 * Supplies the discover screen to service callers, building a new DiscoverFragment on each call.
 */
package com.valdevan.faceim.discover;

import android.support.v4.app.Fragment;

import com.valdevan.faceim.service.discover.IDiscoverService;

public class DiscoverServiceImp implements IDiscoverService {

    @Override
    public Fragment getFragment() {
        return new DiscoverFragment();
    }
}
