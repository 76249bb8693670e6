/*
 * A Glide bitmap transformation that center-crops the source to the output's aspect ratio and
 * draws it with rounded corners, optionally squaring chosen corners. transform picks the crop size
 * and scales the radius to it. It then shifts a clamped bitmap shader so the crop is centered and
 * paints into a bitmap taken from Glide's pool. Radius and corner flags form one string key that
 * drives equals, hashCode and the disk-cache digest, so transforms with the same settings share
 * cached results.
 */
package com.valdevan.faceim.slavegame.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public class CornerTransform implements Transformation<Bitmap> {

    /**
     * Taken from Glide at construction. It supplies the output bitmap and is also used to wrap
     * that bitmap for return.
     */
    private BitmapPool bitmapPool;
    private float radius;
    private boolean cornerTopLeft;
    private boolean cornerTopRight;
    private boolean cornerBottomLeft;
    private boolean cornerBottomRight;

    public void setCorners(boolean topLeft, boolean topRight, boolean bottomLeft, boolean bottomRight){
        this.cornerTopLeft = topLeft;
        this.cornerTopRight = topRight;
        this.cornerBottomLeft = bottomLeft;
        this.cornerBottomRight = bottomRight;
    }

    public CornerTransform(Context context, float radius) {
        this.bitmapPool = Glide.get(context).getBitmapPool();
        this.radius = radius;
    }

    @Override
    public Resource<Bitmap> transform(@NonNull Context context, Resource<Bitmap> resource, int outWidth, int outHeight) {
        Bitmap source = resource.get();
        int finalBitmapWidth = 0;
        int finalBitmapHeight = 0;

        //按输出宽高比计算源图裁剪区域
        if (outWidth > outHeight) {
            float rate = (float) outHeight / (float) outWidth;
            finalBitmapWidth = source.getWidth();
            finalBitmapHeight = (int) (source.getWidth() * rate);
            if(finalBitmapHeight > source.getHeight()){
                float rate2 = (float) outWidth / (float) outHeight;
                finalBitmapHeight = source.getHeight();
                finalBitmapWidth = (int) (source.getHeight() * rate2);
            }
        } else if (outWidth < outHeight) {
            float rate = (float) outWidth / (float) outHeight;
            finalBitmapHeight = source.getHeight();
            finalBitmapWidth = (int) (source.getHeight() * rate);
            if(finalBitmapWidth > source.getWidth()){
                float rate2 = (float) outHeight / (float) outWidth;
                finalBitmapWidth = source.getWidth();
                finalBitmapHeight = (int) (source.getWidth() * rate2);
            }
        } else {
            // A square output takes the shorter source side for both sides.
            int side = Math.min(source.getWidth(), source.getHeight());
            finalBitmapHeight = side;
            finalBitmapWidth = side;
        }

        //按裁剪后尺寸缩放圆角半径
        float cornerRadius = (finalBitmapHeight / (float)outHeight) * radius;

        // Centering offsets: the 300x150 crop of a 400x150 source starts at x 50, y 0.
        int x = (source.getWidth() - finalBitmapWidth) / 2;
        int y = (source.getHeight() - finalBitmapHeight) / 2;

        Bitmap result = bitmapPool.get(finalBitmapWidth, finalBitmapHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // Translating the shader by the negative offset makes canvas (0,0) sample the crop's
        // top-left pixel in the source.
        if (x != 0 || y != 0) {
            Matrix matrix = new Matrix();
            matrix.setTranslate(-x, -y);
            shader.setLocalMatrix(matrix);
        }
        paint.setShader(shader);
        paint.setAntiAlias(true);

        RectF rectF = new RectF(0f, 0f, canvas.getWidth(), canvas.getHeight());
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);

        //被选中的角画成直角
        if(cornerTopLeft) canvas.drawRect(0, 0, cornerRadius, cornerRadius, paint);
        if(cornerTopRight) canvas.drawRect(canvas.getWidth() - cornerRadius, 0, canvas.getWidth(), cornerRadius, paint);
        if(cornerBottomLeft) canvas.drawRect(0, canvas.getHeight() - cornerRadius, cornerRadius, canvas.getHeight(), paint);
        if(cornerBottomRight) canvas.drawRect(canvas.getWidth() - cornerRadius, canvas.getHeight() - cornerRadius, canvas.getWidth(), canvas.getHeight(), paint);

        // Wrapping with the pool lets Glide return the bitmap to the pool once the resource is
        // released.
        return BitmapResource.obtain(result, bitmapPool);
    }

    /**
     * Radius and corner flags are written to the digest, so they take part in the disk-cache
     * key.
     */
    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(cacheKey().getBytes(Charset.forName("UTF-8")));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CornerTransform && cacheKey().equals(((CornerTransform) o).cacheKey());
    }

    @Override
    public int hashCode() {
        return cacheKey().hashCode();
    }

    private String cacheKey() {
        // Values are appended with no separators. Example: radius 8.0 with only the top-left flag
        // set gives the class name followed by 8.0truefalsefalsefalse. The pool is not part of the
        // key.
        return getClass().getName() + radius + cornerTopLeft + cornerTopRight + cornerBottomLeft + cornerBottomRight;
    }

}
