/*
 * Reports whether the app holds a permission as PERMISSION_GRANTED or PERMISSION_DENIED.
 * checkCameraPermission reads a boolean field from a Camera instance by reflection and returns -1
 * when that fails. checkPermission combines the runtime grant with the app-op mode on API 23 and
 * later, and treats older releases and any thrown error as granted.
 */
package com.lm.fucamera.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;
import android.support.v4.app.AppOpsManagerCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.lm.camerabase.utils.FuCameraLog;

import java.lang.reflect.Field;

/**
 * check permission management.
 */
public class PermissionManager {

    private static final String TAG = "PermissionManager";
    public static final int PERMISSION_DENIED = 0;
    public static final int PERMISSION_GRANTED = 1;

    /**
     * check if the permission of camera is granted by reading the hidden field "mHasPermission" of the camera.
     *
     * @return -1 means check permission failed,but can't specify if the permission is granted.
     * @see #PERMISSION_GRANTED
     * @see #PERMISSION_DENIED
     */
    public static int checkCameraPermission(Camera camera) {
        int granted = -1;
        try {
            // The class is looked up from the instance's runtime type, and getDeclaredField sees
            // only fields declared on that exact class, so a type that inherits the field ends in
            // the catch and returns -1.
            Class cl = Class.forName(camera.getClass().getCanonicalName());
            Field field = cl.getDeclaredField("mHasPermission");
            field.setAccessible(true);
            granted = field.getBoolean(camera) ? PERMISSION_GRANTED : PERMISSION_DENIED;
        } catch (Exception e) {
            FuCameraLog.e(TAG, "checkCameraPermission failed, " + e.getMessage());
        }
        return granted;
    }

    public static int checkPermission(Context context, String permission){
        // Runtime permissions do not exist before API 23, so install-time grants are taken as
        // given.
        if (Build.VERSION.SDK_INT < 23) {
            return PERMISSION_GRANTED;
        } else {
            try {
                String op = AppOpsManagerCompat.permissionToOp(permission);
                int value;
                // Permissions with no matching app-op are decided by the runtime grant alone.
                if (TextUtils.isEmpty(op)) {
                    value = ContextCompat.checkSelfPermission(context, permission);
                    return value == PackageManager.PERMISSION_GRANTED ? PERMISSION_GRANTED : PERMISSION_DENIED;
                } else {
                    // noteProxyOp records the op for this app's own package. The result is granted
                    // only when the op is not MODE_IGNORED and the runtime permission is also
                    // granted.
                    value = AppOpsManagerCompat.noteProxyOp(context, op, context.getPackageName());
                    return value != AppOpsManagerCompat.MODE_IGNORED
                            && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
                            ? PERMISSION_GRANTED : PERMISSION_DENIED;
                }
            } catch (Throwable e) {
                e.printStackTrace();
                // Any failure, including an Error, reports the permission as granted, not denied.
                return PERMISSION_GRANTED;
            }
        }
    }
}
