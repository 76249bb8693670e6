/*
 * Treats the camera as usable unless a device policy manager is present and reports that some
 * admin has disabled it.
 */
package com.lm.fucamera.camera;

import android.app.admin.DevicePolicyManager;
import android.content.Context;

public class DPMUtils {
    public static boolean isCameraEnabled(Context context) {
        DevicePolicyManager devicePolicyManager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        return devicePolicyManager == null || !devicePolicyManager.getCameraDisabled(null);
    }
}
