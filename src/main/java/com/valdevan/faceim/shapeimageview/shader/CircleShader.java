/*
 * Draws the image as a circle centred in the view, sized by the view's shorter side, with the
 * border ring laid just inside the image's outer edge. calculate stores the radius and centre that
 * draw then uses.
 */
package com.valdevan.faceim.shapeimageview.shader;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Circle as large as the view's shorter side, centered, with the border inside it.
 */
public class CircleShader extends ShaderHelper {
    /**
     * Holds the outer radius, half the shorter side, not a coordinate.
     */
    private float center;
    private float bitmapCenterX;
    private float bitmapCenterY;
    private float borderRadius;

    @Override
    public void draw(Canvas canvas, Paint imagePaint, Paint borderPaint) {
        // The image is shrunk by the full border width so the ring does not overlap it.
        canvas.drawCircle(bitmapCenterX, bitmapCenterY, center - borderWidth, imagePaint);
        if (borderWidth > 0) {
            canvas.drawCircle(bitmapCenterX, bitmapCenterY, borderRadius, borderPaint);
        }
    }

    @Override
    public void calculate(int bitmapWidth, int bitmapHeight, float width, float height, float scale,
                          float translateX, float translateY) {
        center = Math.min(width, height) / 2f;
        bitmapCenterX = width / 2f;
        bitmapCenterY = height / 2f;
        // The stroke is centred on this radius, so a border of width b covers from center minus b
        // to center; for example width 100, height 80, border 4 gives centre (50, 40), image
        // radius 36 and a ring from 36 to 40.
        borderRadius = center - borderWidth / 2f;
    }

    public float getBorderRadius() {
        return borderRadius;
    }

    /**
     * calculate overwrites this value on every run, so a set value lasts only until the next size
     * or bitmap change.
     */
    public void setBorderRadius(float borderRadius) {
        this.borderRadius = borderRadius;
    }
}
