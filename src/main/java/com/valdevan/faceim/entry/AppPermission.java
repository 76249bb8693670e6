/*
 * Registers a lifecycle listener that checks the camera and write-external-storage permissions on
 * every activity resume and asks for both when either is missing. The static permissionRequested
 * flag allows only one request to be outstanding across the process.
 */
package com.valdevan.faceim.entry;

import android.Manifest;
import android.app.Activity;
import android.support.annotation.NonNull;

import com.valdevan.faceim.service.lifecycle.LifecycleService;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

/**
 * Application permission util
 * <p>
 * Requests the camera and external storage permissions when an activity resumes without them.
 */

public class AppPermission {
    /**
     * Set true as soon as a request is built and reset to false only on grant. After a denial, no
     * later activity resume asks again while the process lives.
     */
    private static boolean permissionRequested;

    public static void checkPermissionsOnForeground() {
        LifecycleService.getInstance().addForegroundListener(new LifecycleService.ForegroundListener() {
            @Override
            public void onForeground() {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                boolean permitted = AndPermission.hasPermissions(activity, Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE);
                // A request needs all three conditions: no earlier unanswered or denied request, a
                // non-null activity, and a missing permission.
                if (permissionRequested == false && activity != null && !permitted) {
                    requestPermissions(activity);
                }
            }

            @Override
            public void onBackground() {

            }
        });
    }


    private static void requestPermissions(Activity activity) {
        // Building the chain calls createPermissionCallback, which sets permissionRequested before
        // the system dialog appears; the denied action itself does nothing.
        AndPermission.with(activity).runtime().permission(Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE).onGranted((permissions) -> {
            permissionRequested = false;
        }).onDenied(createPermissionCallback()).start();
    }

    @NonNull
    private static Action<List<String>> createPermissionCallback() {
        permissionRequested = true;
        return permissions -> {
        };
    }
}
