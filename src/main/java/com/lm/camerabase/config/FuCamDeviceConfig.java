/*
 * Holds process-wide static device switches shared by every caller. The enabled value object
 * always yields true and the string value always yields null, whatever the plain flags hold.
 */
package com.lm.camerabase.config;

import com.lm.camerabase.common.FuCamValue;

public class FuCamDeviceConfig {
    public static boolean enabled = true;

    public static boolean disabled = false;

    public static boolean forced = false;

    public static FuCamValue.BooleanVal enabledValue = new FuCamValue.BooleanVal() {
        @Override
        public Boolean get() {
            return isEnabledByDefault();
        }

        public Boolean isEnabledByDefault() {
            return true;
        }
    };

    /**
     * Always returns null, so callers must handle a missing string.
     */
    public static FuCamValue.StringVal stringValue = new FuCamValue.StringVal() {
        @Override
        public String get() {
            return null;
        }
    };
}
