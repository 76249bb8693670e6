package com.valdevan.faceim.service.cv;

import android.support.v4.app.Fragment;

/**
 * Wraps a support Fragment with readiness and visibility controls.
 */
public interface ICvFragment {

    boolean isReady();

    Fragment getFragment();

    void setVisible(boolean visible);

}
