package com.lm.fucamera.display;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.opengl.GLES20;
import android.opengl.GLES30;

import java.nio.ByteBuffer;

/**
 * Reads a framebuffer region back through a pixel buffer object (GLES 3): renderAndRead starts
 * the copy on the GL thread, readInto maps the buffer into a bitmap.
 */
public class FuCamPBOSyncReader {
    private final int width;
    private final int height;
    private final Rect rect;
    private final int[] pbo = new int[1];
    private volatile boolean ready;
    private ByteBuffer pixels;

    public FuCamPBOSyncReader(int width, int height, Rect rect) {
        this.width = width;
        this.height = height;
        this.rect = new Rect(rect);
    }

    public void init() {
        GLES30.glGenBuffers(1, pbo, 0);
        GLES30.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, pbo[0]);
        GLES30.glBufferData(GLES30.GL_PIXEL_PACK_BUFFER, rect.width() * rect.height() * 4, null, GLES30.GL_STREAM_READ);
        GLES30.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, 0);
    }

    /**
     * Reads the region of the framebuffer the texture is bound to into the buffer object, then
     * copies it out.
     */
    public void renderAndRead(int textureId) {
        int size = rect.width() * rect.height() * 4;
        GLES30.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, pbo[0]);
        GLES30.glReadPixels(rect.left, rect.top, rect.width(), rect.height(), GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, 0);
        java.nio.Buffer mapped = GLES30.glMapBufferRange(GLES30.GL_PIXEL_PACK_BUFFER, 0, size, GLES30.GL_MAP_READ_BIT);
        if (mapped instanceof ByteBuffer) {
            pixels = ByteBuffer.allocate(size);
            pixels.put((ByteBuffer) mapped);
            pixels.position(0);
            ready = true;
        }
        GLES30.glUnmapBuffer(GLES30.GL_PIXEL_PACK_BUFFER);
        GLES30.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, 0);
    }

    public boolean canRead() {
        return ready;
    }

    /**
     * Copies the read rows, bottom row first as GL gives them, into bitmap top-down.
     */
    public void readInto(Bitmap bitmap) {
        if (!ready) {
            return;
        }
        byte[] data = pixels.array();
        com.lm.camerabase.utils.JniYuvEntry.invertRgba(data, rect.width(), -rect.height());
        bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(data));
        ready = false;
    }

    public void release() {
        if (pbo[0] != 0) {
            GLES30.glDeleteBuffers(1, pbo, 0);
            pbo[0] = 0;
        }
        ready = false;
    }
}
