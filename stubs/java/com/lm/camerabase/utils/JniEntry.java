/*
 * Stand-in for com.lm.camerabase.utils.JniEntry, the native buffer and crop helpers of the camera
 * library. "Native pointers" are handles into a Java table of RGBA arrays; crops are done in Java.
 */
package com.lm.camerabase.utils;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

public class JniEntry {
    private static final Map<Long, byte[]> buffers = new HashMap<>();
    private static long nextPtr = 1;

    /** Keeps a copy of rgba and returns its handle. */
    public static synchronized long alloc(byte[] rgba) {
        long ptr = nextPtr++;
        buffers.put(ptr, rgba);
        return ptr;
    }

    static synchronized byte[] pixels(long ptr) {
        return buffers.get(ptr);
    }

    public static synchronized void free(long ptr) {
        buffers.remove(ptr);
    }

    /**
     * Uploads the buffer as a new 2D texture and returns its id.
     */
    public static int loadTexture(long ptr, int width, int height, boolean recycle) {
        byte[] src = pixels(ptr);
        if (src == null) {
            return 0;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(src));
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        if (recycle) {
            bitmap.recycle();
        }
        return textures[0];
    }

    public static void cropNV21(byte[] src, int width, int height, byte[] dst, int newWidth, int newHeight) {
        JniYuvEntry.cropNv21(src, width, height, dst, newWidth, newHeight);
    }

    /**
     * The centred newWidth x newHeight region of a YV12 image (Y plane, then V, then U).
     */
    public static void cropYV12(byte[] src, int width, int height, byte[] dst, int newWidth, int newHeight) {
        int x = ((width - newWidth) / 2) & ~1;
        int y = ((height - newHeight) / 2) & ~1;
        for (int row = 0; row < newHeight; row++) {
            System.arraycopy(src, (row + y) * width + x, dst, row * newWidth, newWidth);
        }
        int srcOff = width * height;
        int dstOff = newWidth * newHeight;
        for (int plane = 0; plane < 2; plane++) {
            for (int row = 0; row < newHeight / 2; row++) {
                System.arraycopy(src, srcOff + (row + y / 2) * (width / 2) + x / 2, dst, dstOff + row * (newWidth / 2), newWidth / 2);
            }
            srcOff += width * height / 4;
            dstOff += newWidth * newHeight / 4;
        }
    }
}
