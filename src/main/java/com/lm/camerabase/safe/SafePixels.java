/*
 * Contract for a frame source read under a lock: acquirePixels returns a PixelsInfo describing the
 * current frame, valid until the matching releasePixels.
 */
package com.lm.camerabase.safe;

import java.nio.ByteBuffer;

/**
 * 安全同步的相机（或帧）像素数据
 */
public interface SafePixels {
    public static final int FLEX_RGBA_8888 = 42;
    public static final int NO_FORMAT = -1;

    public static class PixelsInfo {
        public ByteBuffer data;
        public int pixelFormat;
        public boolean mirror;
        public int rotation;
        public int width;
        public int height;
    }

    PixelsInfo acquirePixels();

    void releasePixels();

    void setMirrored(boolean mirrored);

    boolean isValid();

    boolean isUpdated();
}
