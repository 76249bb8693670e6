/*
 * Holds the camera library's enable settings: a plain flag that starts true, and a value object
 * whose get always yields true. The constructor is protected.
 */
package com.lm.camerabase.config;

import com.lm.camerabase.common.FuCamValue;

public class CameraLibConfig {
    public boolean enabled = true;

    /**
     * get delegates to isEnabledByDefault, so this value yields true no matter what enabled holds.
     */
    public FuCamValue.BooleanVal enabledValue = new FuCamValue.BooleanVal() {
        @Override
        public Boolean get() {
            return isEnabledByDefault();
        }

        public Boolean isEnabledByDefault() {
            return true;
        }
    };

    protected CameraLibConfig() {
    }
}
