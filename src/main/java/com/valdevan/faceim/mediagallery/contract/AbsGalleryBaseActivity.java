/*
 * Base for gallery screens: it switches the status bar to dark mode before the base activity's
 * creation runs, and supplies an empty view setup.
 */
package com.valdevan.faceim.mediagallery.contract;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.valdevan.faceim.context.protocol.BaseActivity;
import com.valdevan.faceim.statusbar.StatusBarManager;

public abstract class AbsGalleryBaseActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        StatusBarManager.setDarkMode(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
    }

}
