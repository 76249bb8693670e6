/*
 * Bitmap utilities for the app on top of android.graphics: sampled decoding, scaling and rotation,
 * grayscale and round crops, borders, EXIF orientation, and saving to files. The class holds no
 * state, so the methods are independent. Several return their input unchanged on null or no-op
 * input. Only addBorder recycles its source, and only when asked to.
 */
package com.valdevan.faceim.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.widget.ImageView;

import com.valdevan.faceim.service.bitmap.IBitmapService;
import com.valdevan.faceim.service.log.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap operations on android.graphics.
 */
public class BitmapServiceImp implements IBitmapService {
    private static final String TAG = "BitmapServiceImp";

    @Override
    public Bitmap decodeSampled(String pathName, int minDecodeWidth, boolean isUniformScale) {
        // Reading only the header first lets the sample size be chosen before any pixels are
        // decoded.
        int[] size = getImageSize(pathName);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // inSampleSize doubles while the next halving would still reach minDecodeWidth. For a
        // 4000-wide file and a target of 900: 4000/2 = 2000 gives 2, 4000/4 = 1000 gives 4, and
        // 4000/8 = 500 stops the loop, so the decode is 1000 wide.
        while (minDecodeWidth > 0 && size[0] / (options.inSampleSize * 2) >= minDecodeWidth) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(pathName, options);
        // A failed decode, a target of 0 or less, or a decode already no wider than the target is
        // returned as it is.
        if (bitmap == null || minDecodeWidth <= 0 || bitmap.getWidth() <= minDecodeWidth) {
            return bitmap;
        }
        // With uniform scaling the height follows the width in integer math: a 1000x750 decode
        // with a target of 900 gives 750*900/1000 = 675. Without it the height stays 750.
        int height = isUniformScale ? bitmap.getHeight() * minDecodeWidth / bitmap.getWidth() : bitmap.getHeight();
        return Bitmap.createScaledBitmap(bitmap, minDecodeWidth, Math.max(1, height), true);
    }

    @Override
    public Bitmap resizeBitmap(Bitmap bitmap, boolean isKeepAspectRatio, int reqWidth, int reqHeight) {
        return resizeBitmapWithFlags(bitmap, isKeepAspectRatio, true, reqWidth, reqHeight);
    }

    @Override
    public Bitmap resizeBitmapWithFlags(Bitmap bitmap, boolean isKeepAspectRatio, boolean filter, int reqWidth, int reqHeight) {
        if (bitmap == null || reqWidth <= 0 || reqHeight <= 0) {
            return bitmap;
        }
        int width = reqWidth;
        int height = reqHeight;
        if (isKeepAspectRatio) {
            // The smaller ratio makes the result fit inside the requested box. For example,
            // 1000x500 into 400x400 uses 0.4 and gives 400x200.
            float scale = Math.min((float) reqWidth / bitmap.getWidth(), (float) reqHeight / bitmap.getHeight());
            width = Math.max(1, Math.round(bitmap.getWidth() * scale));
            height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, filter);
    }

    @Override
    public Bitmap decodeFile(File file) {
        // A missing file gives null without calling the decoder. BitmapFactory itself also returns
        // null for a file it cannot decode.
        if (file == null || !file.exists()) {
            return null;
        }
        return BitmapFactory.decodeFile(file.getAbsolutePath());
    }

    @Override
    public boolean saveBitmap(Bitmap bitmap, File file) {
        // JPEG at quality 90, through saveBitmapAs.
        return saveBitmapAs(bitmap, file, Bitmap.CompressFormat.JPEG);
    }

    @Override
    public Bitmap toGrayscale(Bitmap colorBitmap) {
        if (colorBitmap == null) {
            return null;
        }
        Bitmap gray = Bitmap.createBitmap(colorBitmap.getWidth(), colorBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        ColorMatrix matrix = new ColorMatrix();
        // Saturation 0 turns the matrix into a gray conversion. Drawing the source through it
        // fills a new bitmap of the same size.
        matrix.setSaturation(0);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(gray).drawBitmap(colorBitmap, 0, 0, paint);
        return gray;
    }

    @Override
    public Bitmap addBorder(Bitmap srcBitmap, int border, int color, boolean recycle) {
        // The canvas grows by border on every side, so a 100x80 source with border 5 gives 110x90.
        // The source is drawn at (border, border) over the fill color. srcBitmap must not be null.
        Bitmap bordered = Bitmap.createBitmap(srcBitmap.getWidth() + border * 2, srcBitmap.getHeight() + border * 2, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bordered);
        canvas.drawColor(color);
        canvas.drawBitmap(srcBitmap, border, border, null);
        if (recycle) {
            srcBitmap.recycle();
        }
        return bordered;
    }

    @Override
    public Drawable toGrayDrawable(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        // mutate() gives this drawable its own state, so the gray filter does not reach other
        // drawables loaded from the same resource.
        Drawable gray = drawable.mutate();
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        gray.setColorFilter(new ColorMatrixColorFilter(matrix));
        return gray;
    }

    @Override
    public Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        // The drawable's own bitmap is returned as is, not copied, so the caller shares it with
        // the drawable.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables with no intrinsic size report -1, which is raised to 1 so that createBitmap
        // gets a valid size.
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    @Override
    public Bitmap scaleBitmap(Bitmap src, float multiple) {
        if (src == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.postScale(multiple, multiple);
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
    }

    @Override
    public Bitmap toRoundBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap round = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Matrix matrix = new Matrix();
        // The shift centers the square on the source. For 200x100 the size is 100 and x moves by
        // -50, so the circle shows the middle of the image.
        matrix.setTranslate(-(bitmap.getWidth() - size) / 2f, -(bitmap.getHeight() - size) / 2f);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        new Canvas(round).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return round;
    }

    @Override
    public void clearImage(ImageView imageView) {
        if (imageView != null) {
            imageView.setImageDrawable(null);
        }
    }

    /**
     * {width, height} read from the file's header; {0, 0} if it is no image.
     */
    @Override
    public int[] getImageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // outWidth and outHeight are -1 when the header can't be read, so they are clamped to 0.
        return new int[]{Math.max(0, options.outWidth), Math.max(0, options.outHeight)};
    }

    @Override
    public int readDegree(String filename) {
        try {
            // Only the three pure rotations map to degrees. Mirrored or transposed orientations, a
            // missing tag and a read failure all give 0.
            int orientation = new ExifInterface(filename).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            Log.e(TAG, "readDegree " + filename + ": " + e);
            return 0;
        }
    }

    @Override
    public Bitmap rotateBitmap(Bitmap src, int degree) {
        // Multiples of 360, including 0 and negative ones, return the source object itself rather
        // than a copy.
        if (src == null || degree % 360 == 0) {
            return src;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
    }

    @Override
    public boolean saveBitmapAs(Bitmap bitmap, File file, Bitmap.CompressFormat format) {
        if (bitmap == null || file == null) {
            return false;
        }
        File parent = file.getParentFile();
        // Missing parent directories are created before the stream is opened.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 90 applies to lossy formats such as JPEG and WEBP. PNG ignores it.
            return bitmap.compress(format, 90, out);
        } catch (IOException e) {
            Log.e(TAG, "saveBitmapAs " + file + ": " + e);
            return false;
        }
    }
}
