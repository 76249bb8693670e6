/*
 * Makes a blurred copy of a bitmap with RenderScript's intrinsic blur, first shrinking it to 0.4
 * of each side so fewer pixels are blurred. The result keeps the reduced size. Below API 17 the
 * input is returned unscaled and unblurred.
 */
package com.valdevan.faceim.chat.chatview.chatkit.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public class BlurBitmapUtil {

    private static final float blurScaleFactor = 0.4f;

    public static Bitmap blurBitmap(Context context, Bitmap bitmap, float blurRadius) {
        if (Build.VERSION.SDK_INT >= 17) {
            // For example, 1000x500 becomes 400x200, and Math.round turns a width of 333 into 133.
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * blurScaleFactor), Math.round(bitmap.getHeight() * blurScaleFactor), false);
            final Bitmap outBitmap = Bitmap.createBitmap(bitmap);
            final RenderScript renderScript = RenderScript.create(context);
            final ScriptIntrinsicBlur intrinsicBlur = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
            final Allocation input = Allocation.createFromBitmap(renderScript, bitmap);
            final Allocation output = Allocation.createFromBitmap(renderScript, outBitmap);

            // ScriptIntrinsicBlur accepts radii above 0 up to 25; other values throw.
            intrinsicBlur.setRadius(blurRadius);
            intrinsicBlur.setInput(input);
            intrinsicBlur.forEach(output);
            output.copyTo(outBitmap);
            // A new RenderScript context is created on every call, so its allocations, script and
            // context are all released before returning.
            input.destroy();
            output.destroy();
            intrinsicBlur.destroy();
            renderScript.destroy();
            return outBitmap;
        } else {
            return bitmap;
        }
    }
}
