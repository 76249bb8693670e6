package com.valdevan.faceim.host;

import android.graphics.Bitmap;
import android.opengl.GLUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host side (Robolectric) of the device GPU for android.opengl.GLUtils: a bitmap upload goes into
 * the bound texture of the GPU stand-in (ShadowGles20).
 */
@Implements(GLUtils.class)
public class ShadowGlesUtils {

    @Implementation
    protected static void texImage2D(int target, int level, Bitmap bitmap, int border) {
        if (level == 0) {
            ShadowGles20.uploadBitmap(target, 0, 0, bitmap, true);
        }
    }

    @Implementation
    protected static void texImage2D(int target, int level, int internalformat, Bitmap bitmap, int border) {
        texImage2D(target, level, bitmap, border);
    }

    @Implementation
    protected static void texSubImage2D(int target, int level, int xoffset, int yoffset, Bitmap bitmap) {
        if (level == 0) {
            ShadowGles20.uploadBitmap(target, xoffset, yoffset, bitmap, false);
        }
    }
}
