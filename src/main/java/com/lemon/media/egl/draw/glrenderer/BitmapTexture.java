/*
 * Serves a bitmap given up front to UploadedTexture, which uploads it on first draw.
 */
package com.lemon.media.egl.draw.glrenderer;

import android.graphics.Bitmap;

public class BitmapTexture extends UploadedTexture {
    private final Bitmap content;

    public BitmapTexture(Bitmap bitmap) {
        this.content = bitmap;
    }

    @Override
    protected Bitmap onGetBitmap() {
        return content;
    }
}
