/*
 * Declares the bitmap operations that BitmapService forwards to its delegate, so callers depend
 * only on these signatures while the implementation is supplied at runtime.
 */
package com.valdevan.faceim.service.bitmap;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.IntRange;
import android.widget.ImageView;

import java.io.File;

public interface IBitmapService {
    Bitmap decodeSampled(String pathName, int minDecodeWidth, boolean isUniformScale);

    Bitmap resizeBitmap(Bitmap bitmap, boolean isKeepAspectRatio, int reqWidth, int reqHeight);

    Bitmap resizeBitmapWithFlags(Bitmap bitmap, boolean isKeepAspectRatio, boolean filter, int reqWidth, int reqHeight);

    Bitmap decodeFile(File file);

    boolean saveBitmap(Bitmap bitmap, File file);

    Bitmap toGrayscale(Bitmap colorBitmap);

    /**
     * border must be zero or more and color an ARGB color int; these annotations are checked by
     * lint, not when the method runs.
     */
    Bitmap addBorder(Bitmap srcBitmap, @IntRange(from = 0) int border, @ColorInt int color, boolean recycle);

    Drawable toGrayDrawable(Drawable drawable);

    Bitmap drawableToBitmap(Drawable drawable);

    Bitmap scaleBitmap(Bitmap src, float multiple);

    Bitmap toRoundBitmap(Bitmap bitmap);

    void clearImage(ImageView imageView);

    int[] getImageSize(String path);

    int readDegree(String filename);

    Bitmap rotateBitmap(Bitmap src, int degree);

    /**
     * Takes an explicit Bitmap.CompressFormat, where saveBitmap takes only the bitmap and file.
     */
    boolean saveBitmapAs(Bitmap bitmap, File file, Bitmap.CompressFormat format);
}
