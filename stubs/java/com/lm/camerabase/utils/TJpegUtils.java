/*
 * Stand-in for com.lm.camerabase.utils.TJpegUtils, the libjpeg-turbo JNI decoder of the camera
 * library. Decodes with the platform's BitmapFactory.
 */
package com.lm.camerabase.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lm.camerabase.common.BitmapInfo;

public class TJpegUtils {

    public static Bitmap decode(byte[] jpeg) {
        if (jpeg == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        return BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length, options);
    }

    public static BitmapInfo decodeJpeg(byte[] jpeg) {
        Bitmap bitmap = decode(jpeg);
        return bitmap == null ? null : new BitmapInfo(bitmap);
    }
}
