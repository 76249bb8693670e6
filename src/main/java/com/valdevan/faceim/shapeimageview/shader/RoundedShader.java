/*
 * Draws the image as a rounded rectangle filling the view, with an optional rounded border around
 * it. calculate sets the two rectangles from the view size and border width, and draw uses them
 * with the same corner radius.
 */
package com.valdevan.faceim.shapeimageview.shader;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * Rectangle with rounded corners of the given radius in pixels.
 */
public class RoundedShader extends ShaderHelper {
    private final RectF imageRect = new RectF();
    private final RectF borderRect = new RectF();
    /**
     * Corner radius in pixels, used for both the image and the border; 0 gives square corners.
     */
    private int radius = 0;

    @Override
    public void draw(Canvas canvas, Paint imagePaint, Paint borderPaint) {
        canvas.drawRoundRect(imageRect, radius, radius, imagePaint);
        if (borderWidth > 0) {
            canvas.drawRoundRect(borderRect, radius, radius, borderPaint);
        }
    }

    @Override
    public void calculate(int bitmapWidth, int bitmapHeight, float width, float height, float scale,
                          float translateX, float translateY) {
        // The image is inset by the full border width so the border does not cover it.
        imageRect.set(borderWidth, borderWidth, width - borderWidth, height - borderWidth);
        float half = borderWidth / 2f;
        // Half a border inset puts the stroke's outer edge on the view's edge: width 100 and
        // border 4 give an image from 4 to 96 and a border rectangle from 2 to 98 whose stroke
        // spans 0 to 100.
        borderRect.set(half, half, width - half, height - half);
    }

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }
}
