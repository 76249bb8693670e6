/*
 * Base for chat screens that turns on the status bar's dark mode before base setup and supplies an
 * empty initViews, so subclasses need not override it.
 */
package com.valdevan.faceim.chat.base;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.valdevan.faceim.context.protocol.BaseActivity;
import com.valdevan.faceim.statusbar.StatusBarManager;

public abstract class ChatBaseActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before super.onCreate so the mode is in place when the base activity runs its setup.
        StatusBarManager.setDarkMode(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {

    }
}
