package com.lm.fucv;

import com.lm.camerabase.common.Wrapper;

/**
 * Sizes for face detection: the frame scaled down so its long side is at most MAX_SIDE, both
 * sides even.
 */
public class SampleSizeHelper {
    private static final int MAX_SIDE = 640;

    public static Wrapper.Size calcSampleSize(int width, int height) {
        int longSide = Math.max(width, height);
        if (longSide <= MAX_SIDE) {
            return new Wrapper.Size(width & ~1, height & ~1);
        }
        float scale = (float) MAX_SIDE / longSide;
        return new Wrapper.Size(((int) (width * scale)) & ~1, ((int) (height * scale)) & ~1);
    }

    public static Wrapper.Size getSampleSize(int width, int height) {
        return calcSampleSize(width, height);
    }
}
