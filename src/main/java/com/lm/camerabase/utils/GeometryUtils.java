package com.lm.camerabase.utils;

public class GeometryUtils {

    public static class Size {
        public int width;
        public int height;

        public Size(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    public static boolean isSameRatio(int w1, int h1, int w2, int h2) {
        if (h1 == 0 || h2 == 0) {
            return w1 == w2 && h1 == h2;
        }
        return Math.abs((float) w1 / h1 - (float) w2 / h2) < 0.01f;
    }

    /**
     * The largest size of the ratio width:height that fits inside srcWidth x srcHeight.
     */
    public static Size fitSize(int srcWidth, int srcHeight, int width, int height) {
        if (width <= 0 || height <= 0) {
            return new Size(srcWidth, srcHeight);
        }
        int outW = srcWidth;
        int outH = (int) ((long) srcWidth * height / width);
        if (outH > srcHeight) {
            outH = srcHeight;
            outW = (int) ((long) srcHeight * width / height);
        }
        return new Size(outW, outH);
    }

    /**
     * The largest size of the ratio surfaceWidth:surfaceHeight that fits inside width x height.
     */
    public static Size getFitSize(int width, int height, int surfaceWidth, int surfaceHeight) {
        return fitSize(width, height, surfaceWidth, surfaceHeight);
    }
}
