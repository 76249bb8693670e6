/*
 * Holds one image frame with its pixel format code and size, plus the rotation and mirror that
 * detection applies before running.
 */
package com.lm.fucv;

public abstract class PixelData<T> {

    public final T data;
    public final int format;
    public final int width;
    public final int height;
    /**
     * Mutable, unlike the other fields; set them before passing the frame to a detector.
     */
    public boolean mirror;
    public int rotation;

    public PixelData(T data, int format, int width, int height) {
        this.data = data;
        this.format = format;
        this.width = width;
        this.height = height;
    }

    public Class<?> getDataClass() {
        return data != null ? data.getClass() : null;
    }


    public static final int FORMAT_NV21 = 0;
    public static final int FORMAT_ARGB8888 = 1;

}
