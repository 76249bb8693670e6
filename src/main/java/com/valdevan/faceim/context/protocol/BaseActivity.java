package com.valdevan.faceim.context.protocol;

import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.valdevan.faceim.service.im.user.User;
import com.valdevan.faceim.service.login.LoginApiService;
import com.valdevan.faceim.statusbar.StatusBarManager;

/**
 * Base of the app's activities. onCreate creates loadingView, then calls initViews (which sets the
 * layout) and initData. A screen that is not login exempt opens the login screen and finishes when
 * no user is signed in, without initViews or initData; a subclass that goes on after
 * super.onCreate checks isFinishing() first.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected ILoadingView loadingView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager.getInstance().add(this);
        if (isStatusBarTranslucent() && !hasActionBar() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        loadingView = new LoadingView(this);
        if (!isLoginExempt() && !isSignedIn()) {
            ARouter.getInstance().build(LoginApiService.Login.MAIN_PATH).navigation(this);
            finish();
            return;
        }
        initViews();
        // Dark status bar icons for the screens that chose dark mode before this ran.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = getWindow().getDecorView();
            int flags = decor.getSystemUiVisibility();
            decor.setSystemUiVisibility(StatusBarManager.isDarkMode()
                    ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityManager.getInstance().setTop(this);
    }

    @Override
    protected void onDestroy() {
        if (loadingView != null) {
            loadingView.hide();
        }
        ActivityManager.getInstance().remove(this);
        super.onDestroy();
    }

    /**
     * Sets the layout and looks up the views.
     */
    protected abstract void initViews();

    /**
     * Loads the screen's data; runs right after initViews.
     */
    protected void initData() {
    }

    /**
     * Screens that open without a signed-in user (entry, login) return true.
     */
    protected boolean isLoginExempt() {
        return false;
    }

    /**
     * Whether the status bar is drawn over the content. It is not on a theme with an action bar,
     * where the content starts below the bar.
     */
    public boolean isStatusBarTranslucent() {
        return true;
    }

    /**
     * Uses the toolbar as the action bar, without title, with a back arrow that acts as Back.
     */
    public void setToolbar(Toolbar toolbar) {
        if (toolbar == null) {
            return;
        }
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    public void setupToolbar(Toolbar toolbar) {
        setToolbar(toolbar);
    }

    private boolean hasActionBar() {
        TypedArray a = obtainStyledAttributes(new int[]{android.support.v7.appcompat.R.attr.windowActionBar});
        boolean hasActionBar = a.getBoolean(0, false);
        a.recycle();
        return hasActionBar;
    }

    private boolean isSignedIn() {
        User user = LoginApiService.getInstance().getCurrentUser();
        return user != null && !TextUtils.isEmpty(user.getToken()) && user.getUid() > 0;
    }
}
