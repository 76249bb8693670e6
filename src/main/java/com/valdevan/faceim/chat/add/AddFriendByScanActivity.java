/*
 * Full-screen page that shows a camera fragment from CameraService in its container, with that
 * fragment's back button shown.
 */
package com.valdevan.faceim.chat.add;

import android.support.v4.app.FragmentTransaction;
import android.view.Window;
import android.view.WindowManager;

import com.valdevan.faceim.chat.R;
import com.valdevan.faceim.context.protocol.BaseActivity;
import com.valdevan.faceim.service.camera.CameraService;
import com.valdevan.faceim.service.cv.ICvFragment;

public class AddFriendByScanActivity extends BaseActivity {

    private ICvFragment cameraFragment;

    @Override
    protected void initViews() {
        final Window window = getWindow();
        // The full-screen flag is set before setContentView so the first layout already fills the
        // screen.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.add_friend_by_scan_layout);

        // A new camera fragment is created each time initViews runs; its ICvFragment handle is
        // kept so setBackButtonVisible can be called on it.
        cameraFragment = CameraService.getInstance().createFragment();

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // commit is asynchronous, so the camera fragment may not be attached yet when setBackButtonVisible
        // is called below.
        transaction.replace(R.id.fragment_container, cameraFragment.getFragment());
        transaction.commit();
        cameraFragment.setBackButtonVisible(true);
    }

    @Override
    public boolean isStatusBarTranslucent() {
        return false;
    }
}
