/*
 * Supplies the Fragment that DiscoverService returns from getFragment.
 */
package com.valdevan.faceim.service.discover;

import android.support.v4.app.Fragment;

public interface IDiscoverService {
    Fragment getFragment();
}
