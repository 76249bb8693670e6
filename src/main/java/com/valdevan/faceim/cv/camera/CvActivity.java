package com.valdevan.faceim.cv.camera;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.view.WindowManager;

import com.valdevan.faceim.context.protocol.BaseActivity;
import com.valdevan.faceim.cv.R;
import com.valdevan.faceim.mediaplayer.SnapVideoPlayerStandard;

public class CvActivity extends BaseActivity {

    private CvFragmentDelegate delegate;

    @Override
    public boolean isStatusBarTranslucent() {
        return false;
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.cv_activity_layout);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // BaseActivity has sent a signed-out user to the login screen and finished; the views and
        // data were never set up.
        if (isFinishing()) {
            return;
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The delegate is a shared singleton, so this activity and CvFragment reach the same
        // presenter.
        delegate = CvFragmentDelegate.getInstance();

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.cv_container, delegate.getFragment());
        transaction.commit();
    }



    @Override
    public void onBackPressed() {
        // hidePermissionPanel hides a visible permission panel and returns true, so the first back press only
        // dismisses that panel.
        if (!delegate.hidePermissionPanel()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        SnapVideoPlayerStandard.onHostPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // CvFragment.onDestroy also destroys this same presenter.
        if(delegate != null)
            delegate.getPresenter().destroy();
    }
}
