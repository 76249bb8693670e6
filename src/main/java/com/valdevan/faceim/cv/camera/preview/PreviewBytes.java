package com.valdevan.faceim.cv.camera.preview;

/**
 * One NV21 preview frame as the camera delivered it.
 */
public class PreviewBytes {
    public final byte[] bytes;
    public final int width;
    public final int height;

    public PreviewBytes(byte[] bytes, int width, int height) {
        this.bytes = bytes;
        this.width = width;
        this.height = height;
    }
}
