/*
 * Turns the view's drawable into a bitmap, wraps it in a clamped BitmapShader and scales it to
 * cover the view, then leaves the shape to a subclass's calculate and draw. The host view is
 * expected to call init once, then onSizeChanged and onDrawableChanged as they happen, and onDraw
 * on each frame. Sizes are computed only once a bitmap and a positive view size are both known,
 * whichever arrives last. Border settings live on borderPaint, which is refreshed on every border
 * setter.
 */
package com.valdevan.faceim.shapeimageview.shader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

/**
 * Draws a ShaderImageView's bitmap through a BitmapShader into the shape of the subclass, scaled to
 * cover the view (center crop), with an optional border.
 */
public abstract class ShaderHelper {
    protected int viewWidth;
    protected int viewHeight;
    protected int borderColor = Color.BLACK;
    protected int borderWidth = 0;
    protected float borderAlpha = 1f;
    /**
     * When set, the measured size is cut to a square of the shorter side; it takes effect at the
     * next size change.
     */
    protected boolean square = false;

    protected final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint imagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected BitmapShader shader;
    protected Bitmap bitmap;
    protected final Matrix matrix = new Matrix();

    public void init(Context context, AttributeSet attrs, int defStyle) {
        // Stroke style makes the border paint draw an outline rather than fill the shape.
        borderPaint.setStyle(Paint.Style.STROKE);
        updateBorderPaint();
    }

    /**
     * Draws the shape filled with the image; returns false when there is no bitmap to draw.
     */
    public boolean onDraw(Canvas canvas) {
        if (shader == null) {
            return false;
        }
        // Reattaches the shader if it was cleared, so any bitmap present is drawn.
        if (imagePaint.getShader() == null) {
            imagePaint.setShader(shader);
        }
        draw(canvas, imagePaint, borderPaint);
        return true;
    }

    public abstract void draw(Canvas canvas, Paint imagePaint, Paint borderPaint);

    /**
     * Called after the size or the bitmap changed, with the view size and the bitmap size.
     */
    public abstract void calculate(int bitmapWidth, int bitmapHeight, float width, float height, float scale,
                                   float translateX, float translateY);

    public void onSizeChanged(int width, int height) {
        // An unchanged size skips the recalculation.
        if (viewWidth == width && viewHeight == height) {
            return;
        }
        viewWidth = width;
        viewHeight = height;
        if (square) {
            viewWidth = viewHeight = Math.min(width, height);
        }
        // Without a shader there is nothing to scale yet; onDrawableChanged recalculates once a
        // bitmap arrives.
        if (shader != null) {
            calculateDrawableSizes();
        }
    }

    public void onDrawableChanged(Drawable drawable) {
        bitmap = toBitmap(drawable);
        // A null or sizeless drawable clears the shader, so onDraw then returns false.
        if (bitmap == null) {
            shader = null;
            imagePaint.setShader(null);
            return;
        }
        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        imagePaint.setShader(shader);
        calculateDrawableSizes();
    }

    protected void calculateDrawableSizes() {
        if (bitmap == null || viewWidth <= 0 || viewHeight <= 0) {
            return;
        }
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        float width = viewWidth;
        float height = viewHeight;
        // The larger of the two ratios makes the bitmap cover both sides; for example view 100x100
        // and bitmap 200x100 give scale max(0.5, 1) = 1, translateX (100 - 200) / 2 = -50 and
        // translateY 0, cropping equally from left and right.
        float scale = Math.max(width / bitmapWidth, height / bitmapHeight);
        float translateX = (width - bitmapWidth * scale) / 2f;
        float translateY = (height - bitmapHeight * scale) / 2f;
        matrix.setScale(scale, scale);
        matrix.postTranslate(translateX, translateY);
        shader.setLocalMatrix(matrix);
        // Subclasses lay out their shapes only after the shader matrix is set.
        calculate(bitmapWidth, bitmapHeight, width, height, scale, translateX, translateY);
    }

    protected Bitmap toBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Other drawables are drawn into a new ARGB_8888 bitmap at their intrinsic size; a width
        // or height of 0 or less gives null.
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return result;
    }

    private void updateBorderPaint() {
        borderPaint.setColor(borderColor);
        // borderAlpha is a fraction from 0 to 1; 0.5 becomes (int) 127.5 = 127.
        borderPaint.setAlpha((int) (borderAlpha * 255));
        borderPaint.setStrokeWidth(borderWidth);
    }

    public boolean isSquare() {
        return square;
    }

    public void setSquare(boolean square) {
        this.square = square;
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        updateBorderPaint();
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
        updateBorderPaint();
        // Border width changes the shape's insets in subclasses, so sizes are recomputed, unlike
        // colour and alpha.
        calculateDrawableSizes();
    }

    public float getBorderAlpha() {
        return borderAlpha;
    }

    public void setBorderAlpha(float borderAlpha) {
        this.borderAlpha = borderAlpha;
        updateBorderPaint();
    }
}
