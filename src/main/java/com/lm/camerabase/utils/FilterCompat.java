/*
 * Process-wide compatibility switches held in public static fields, changed by the setters or by
 * direct assignment, with no locking or checks; readers see whatever was last written.
 * isNougatOrLater is computed once when the class loads.
 */
package com.lm.camerabase.utils;

import android.os.Build;

public class FilterCompat {
    /**
     * Only filterLevel and enabledFlag have getters; the others are read as fields.
     */
    public static boolean forceLegacy = false;
    public static boolean useFallback = false;
    public static boolean enableSmooth = true;
    public static boolean disableAlpha = false;
    /**
     * Null until setFilterName is called.
     */
    public static String filterName;
    public static boolean strictMode = false;
    public static int filterLevel = 0;
    public static boolean enabledFlag = true;
    public static boolean skipCheck = false;
    /**
     * True on API level 24 (Android N) and above, fixed for the process's lifetime.
     */
    public static boolean isNougatOrLater = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;

    public static void setForceLegacy(boolean forceLegacy) {
        FilterCompat.forceLegacy = forceLegacy;
    }

    public static void setUseFallback(boolean useFallback) {
        FilterCompat.useFallback = useFallback;
    }

    public static void setEnableSmooth(boolean enableSmooth) {
        FilterCompat.enableSmooth = enableSmooth;
    }

    public static void setDisableAlpha(boolean disableAlpha) {
        FilterCompat.disableAlpha = disableAlpha;
    }

    public static void setFilterName(String filterName) {
        FilterCompat.filterName = filterName;
    }

    public static void setStrictMode(boolean strictMode) {
        FilterCompat.strictMode = strictMode;
    }

    public static int getFilterLevel() {
        return filterLevel;
    }

    public static void setFilterLevel(int filterLevel) {
        FilterCompat.filterLevel = filterLevel;
    }

    public static boolean isEnabledFlag() {
        return enabledFlag;
    }

    public static void setEnabledFlag(boolean enabledFlag) {
        FilterCompat.enabledFlag = enabledFlag;
    }

    public static void setSkipCheck(boolean skipCheck) {
        FilterCompat.skipCheck = skipCheck;
    }
}
