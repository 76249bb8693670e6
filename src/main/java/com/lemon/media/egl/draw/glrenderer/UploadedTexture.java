/*
 * Gets a bitmap from the subclass lazily, and on first bind uploads it to a new GL_TEXTURE_2D
 * whose id is kept until recycle. Width and height stay 0 until the bitmap is loaded, so getWidth
 * and getHeight load it first.
 */
package com.lemon.media.egl.draw.glrenderer;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

/**
 * A texture whose pixels come from a bitmap, uploaded on first draw.
 */
public abstract class UploadedTexture extends BasicTexture {
    private boolean opaque = true;
    private Bitmap bitmap;

    protected UploadedTexture() {
        // Id -1 means not uploaded yet.
        super(-1, 0, 0, false);
    }

    protected abstract Bitmap onGetBitmap();

    public void setOpaque(boolean opaque) {
        this.opaque = opaque;
    }

    public boolean isOpaque() {
        return opaque;
    }

    /**
     * A loaded bitmap is cached; a null result is not, so the next call asks the subclass again.
     */
    private Bitmap getBitmap() {
        if (bitmap == null) {
            bitmap = onGetBitmap();
            if (bitmap != null) {
                width = bitmap.getWidth();
                height = bitmap.getHeight();
            }
        }
        return bitmap;
    }

    @Override
    public int getWidth() {
        getBitmap();
        return width;
    }

    @Override
    public int getHeight() {
        getBitmap();
        return height;
    }

    @Override
    protected boolean onBind() {
        if (id < 0) {
            Bitmap source = getBitmap();
            // With no bitmap, false tells the canvas to skip the draw.
            if (source == null) {
                return false;
            }
            int[] textures = new int[1];
            GLES20.glGenTextures(1, textures, 0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            // Clamping keeps samples at the quad's borders from wrapping to the opposite edge.
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, source, 0);
            id = textures[0];
        }
        return true;
    }

    @Override
    public void recycle() {
        // Deleting the GL texture needs its context current; dropping the bitmap makes the next
        // draw decode and upload again.
        if (id >= 0) {
            GLES20.glDeleteTextures(1, new int[]{id}, 0);
        }
        id = -1;
        bitmap = null;
    }
}
