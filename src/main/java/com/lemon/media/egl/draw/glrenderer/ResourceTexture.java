/*
 * Decodes a drawable resource into an ARGB_8888 bitmap when UploadedTexture first needs it; the
 * texture is marked not opaque.
 */
package com.lemon.media.egl.draw.glrenderer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * A texture of a drawable resource, decoded when first drawn.
 */
public class ResourceTexture extends UploadedTexture {
    private final Context context;
    private final int resId;

    public ResourceTexture(Context context, int resId) {
        // The application context is held so the texture does not keep a shorter-lived context
        // reachable.
        this.context = context.getApplicationContext();
        this.resId = resId;
        setOpaque(false);
    }

    @Override
    protected Bitmap onGetBitmap() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        return BitmapFactory.decodeResource(context.getResources(), resId, options);
    }
}
