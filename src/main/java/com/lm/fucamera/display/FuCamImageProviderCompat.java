package com.lm.fucamera.display;

import android.os.Build;

/**
 * Device quirks of the image providers.
 */
public class FuCamImageProviderCompat {

    public FuCamImageProviderCompat() {
    }

    /**
     * Whether captures may be read back through a pixel buffer object (GLES 3, API 18+).
     */
    public boolean supportsPboRead() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    }
}
