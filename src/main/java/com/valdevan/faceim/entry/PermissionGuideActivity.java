/*
 * Full-screen guide that shows whether the camera and write-external-storage permissions are
 * granted and sends the user to the app's system settings page to grant them. Each resume
 * refreshes the two indicators. Once both permissions are granted, it sets RESULT_OK and finishes.
 * The back key is ignored, so that is the way the screen closes itself.
 */
package com.valdevan.faceim.entry;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.valdevan.faceim.context.protocol.BaseActivity;
import com.yanzhenjie.permission.AndPermission;

@Route(path = "/entry/permission")
public class PermissionGuideActivity extends BaseActivity {
    private TextView cameraPermissionView;
    private TextView albumPermissionView;



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {


        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);


    }

    @Override
    protected void initData() {
        super.initData();
        // onResume reads these views every time, so they must be found before onResume runs.
        albumPermissionView = findViewById(R.id.tv_permission_album);
        cameraPermissionView = findViewById(R.id.tv_permission_camera);
    }

    @Override
    protected void onResume() {
        super.onResume();


        boolean camera = AndPermission.hasPermissions(this, Manifest.permission.CAMERA);
        boolean album = AndPermission.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // finish does not return from the method, so the indicators below are still updated as the
        // screen closes.
        if(camera&&album){
            setResult(Activity.RESULT_OK);
            finish();
        }
        //camera permission
        cameraPermissionView.setCompoundDrawablesWithIntrinsicBounds(0, !camera ? R.drawable.login_camera : R.drawable.login_camera_done, 0, 0);

        // Each indicator shows its done drawable once its permission is granted; e.g. a granted
        // camera with storage missing shows login_camera_done and login_photo.
        albumPermissionView.setCompoundDrawablesWithIntrinsicBounds(0, !album ? R.drawable.login_photo : R.drawable.login_photo_done, 0, 0);

        // The view of a granted permission is disabled, leaving only the missing ones tappable.
        cameraPermissionView.setEnabled(!camera);
        albumPermissionView.setEnabled(!album);

    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_permission_guide);
    }

    public void onOpenCameraPermission(View view) {
        // Opens this app's details page in system settings, where both permissions are changed. If
        // that page cannot be started, the error is printed and the guide stays open.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", this.getPackageName(), null));
        try {
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onOpenAlbumPermission(View view) {
        // Both permissions lead to the same settings page.
        onOpenCameraPermission(view);
    }

    @Override
    protected boolean isLoginExempt() {
        return true;
    }

    @Override
    public void onBackPressed() {

    }
}
