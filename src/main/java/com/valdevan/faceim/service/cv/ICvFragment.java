package com.valdevan.faceim.service.cv;

import android.support.v4.app.Fragment;

/**
 * Wraps a support Fragment with permission-panel and back-button controls.
 */
public interface ICvFragment {

    boolean hidePermissionPanel();

    Fragment getFragment();

    void setBackButtonVisible(boolean visible);

}
