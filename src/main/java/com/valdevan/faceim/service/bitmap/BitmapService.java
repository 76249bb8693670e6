/*
 * Process-wide singleton that implements IBitmapService by forwarding each call unchanged to a
 * delegate. The delegate is set at runtime through setDelegate, so callers hold only
 * BitmapService.getInstance() and never the implementation. setDelegate must be called before any
 * other method, since delegate starts out null and every forwarder dereferences it.
 */
package com.valdevan.faceim.service.bitmap;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.IntRange;
import android.widget.ImageView;

import java.io.File;

public class BitmapService implements IBitmapService {
    /**
     * Built during class initialization, so getInstance never returns null and needs no locking.
     */
    private static final BitmapService INSTANCE = new BitmapService();

    public static BitmapService getInstance() {
        return INSTANCE;
    }

    /**
     * Replaces any earlier delegate; calls made afterwards go to the new one, and passing null
     * makes every later forwarder throw NullPointerException.
     */
    public void setDelegate(IBitmapService delegate) {
        this.delegate = delegate;
    }

    /**
     * Null until setDelegate runs.
     */
    private IBitmapService delegate;

    /**
     * Private, so INSTANCE is the only BitmapService.
     */
    private BitmapService() {
    }

    @Override
    public boolean saveBitmapAs(Bitmap bitmap, File file, Bitmap.CompressFormat format) {
        // Returns the delegate's result as is, and adds no checks on a null bitmap, file or
        // format.
        return delegate.saveBitmapAs(bitmap, file, format);
    }

    @Override
    public Bitmap decodeFile(File file) {
        return delegate.decodeFile(file);
    }

    @Override
    public Bitmap decodeSampled(String pathName, int minDecodeWidth, boolean isUniformScale) {
        return delegate.decodeSampled(pathName, minDecodeWidth, isUniformScale);
    }

    @Override
    public Bitmap resizeBitmap(Bitmap bitmap, boolean isKeepAspectRatio, int reqWidth, int reqHeight) {
        return delegate.resizeBitmap(bitmap, isKeepAspectRatio, reqWidth, reqHeight);
    }

    @Override
    public Bitmap resizeBitmapWithFlags(Bitmap bitmap, boolean isKeepAspectRatio, boolean filter, int reqWidth, int reqHeight) {
        return delegate.resizeBitmapWithFlags(bitmap, isKeepAspectRatio, filter, reqWidth, reqHeight);
    }

    @Override
    public int[] getImageSize(String path) {
        return delegate.getImageSize(path);
    }

    @Override
    public int readDegree(String filename) {
        return delegate.readDegree(filename);
    }

    @Override
    public Bitmap rotateBitmap(Bitmap src, int degree) {
        return delegate.rotateBitmap(src, degree);
    }

    @Override
    public boolean saveBitmap(Bitmap bitmap, File file) {
        return delegate.saveBitmap(bitmap, file);
    }

    @Override
    public Bitmap toGrayscale(Bitmap colorBitmap) {
        return delegate.toGrayscale(colorBitmap);
    }

    @Override
    public Bitmap addBorder(Bitmap srcBitmap, @IntRange(from = 0) int border, @ColorInt int color, boolean recycle) {
        return delegate.addBorder(srcBitmap, border, color, recycle);
    }

    @Override
    public Drawable toGrayDrawable(Drawable drawable) {
        return delegate.toGrayDrawable(drawable);
    }

    @Override
    public Bitmap drawableToBitmap(Drawable drawable) {
        return delegate.drawableToBitmap(drawable);
    }

    @Override
    public Bitmap scaleBitmap(Bitmap src, float multiple) {
        return delegate.scaleBitmap(src, multiple);
    }

    @Override
    public Bitmap toRoundBitmap(Bitmap bitmap) {
        return delegate.toRoundBitmap(bitmap);
    }

    @Override
    public void clearImage(ImageView imageView) {
        // Gives no result, so callers learn nothing back from the delegate here.
        delegate.clearImage(imageView);
    }
}
