/*
 * Stand-in for com.lm.camerabase.utils.JniYuvSupportCacheEntry, the native YUV converter with a
 * cached work buffer. The conversions are done in Java by JniYuvEntry.
 */
package com.lm.camerabase.utils;

public class JniYuvSupportCacheEntry {
    private boolean released;

    /**
     * NV21 in, RGBA out: scaled to width x height, then rotated clockwise by degrees and mirrored.
     */
    public void yuvRotateAndScale(byte[] src, int inWidth, int inHeight, int degrees, boolean mirror,
                                  byte[] dst, int width, int height, boolean toRgba) {
        if (released) {
            return;
        }
        JniYuvEntry.nv21RotateAndScaleToAbgr(src, inWidth, inHeight, degrees, mirror, dst, width, height);
    }

    public void rgbaRotateAndScale(byte[] src, int inWidth, int inHeight, int degrees, boolean mirror,
                                   byte[] dst, int width, int height) {
        if (released) {
            return;
        }
        JniYuvEntry.rgbaRotateAndScale(src, inWidth, inHeight, degrees, mirror, dst, width, height);
    }

    public void release() {
        released = true;
    }
}
