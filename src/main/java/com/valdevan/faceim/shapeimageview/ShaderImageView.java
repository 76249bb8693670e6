/*
 * Base image view that hands shape drawing to a ShaderHelper supplied by the subclass. Each
 * constructor asks for the helper, creating it on first use, and passes the XML attributes to its
 * init. After that, drawable changes, size changes and draws are reported to the same helper, and
 * the border and square setters update it and invalidate. Drawing falls back to plain ImageView
 * drawing whenever the helper declines.
 */
package com.valdevan.faceim.shapeimageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.valdevan.faceim.shapeimageview.shader.ShaderHelper;

public abstract class ShaderImageView extends AppCompatImageView {

    private static final boolean DEBUG = false;

    private ShaderHelper pathHelper;

    /**
     * Called from the base constructor before subclass field initializers run, so implementations
     * should only build and return a new helper.
     */
    protected abstract ShaderHelper createShaderHelper();

    public ShaderImageView(Context context) {
        super(context);
        initialize(context, null, 0);
    }

    public ShaderImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs, 0);
    }

    public ShaderImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context, attrs, defStyle);
    }

    private void initialize(Context context, AttributeSet attrs, int defStyleAttr) {
        getPathHelper().init(context, attrs, defStyleAttr);
    }

    /**
     * Lazy creation means any path reaching the helper, including a drawable setter, gets the same
     * single instance.
     */
    protected ShaderHelper getPathHelper() {
        if (pathHelper == null) {
            pathHelper = createShaderHelper();
        }
        return pathHelper;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // square mode measures with the width spec for both dimensions
        if (getPathHelper().isSquare()) {
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // Passes getDrawable(), the drawable the superclass actually installed, rather than the
        // raw bitmap.
        getPathHelper().onDrawableChanged(getDrawable());
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        getPathHelper().onDrawableChanged(getDrawable());
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        getPathHelper().onDrawableChanged(getDrawable());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Gives the helper the new width and height after the superclass has recorded them.
        getPathHelper().onSizeChanged(w, h);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The helper returns true when it has drawn the shaped image itself; false leaves the
        // drawing to the ordinary ImageView.
        if (!getPathHelper().onDraw(canvas)) {
            super.onDraw(canvas);
        }
    }

    public void setBorderColor(int borderColor) {
        getPathHelper().setBorderColor(borderColor);
        invalidate();
    }

    public int getBorderWidth() {
        return getPathHelper().getBorderWidth();
    }

    public void setBorderWidth(int borderWidth) {
        getPathHelper().setBorderWidth(borderWidth);
        invalidate();
    }

    public float getBorderAlpha() {
        return getPathHelper().getBorderAlpha();
    }

    public void setBorderAlpha(float borderAlpha) {
        getPathHelper().setBorderAlpha(borderAlpha);
        invalidate();
    }

    public void setSquare(boolean square) {
        getPathHelper().setSquare(square);
        this.invalidate();
    }
}
