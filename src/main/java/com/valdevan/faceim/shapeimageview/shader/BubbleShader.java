/*
 * Builds a speech-bubble outline as one closed Path in view coordinates and fills it with the
 * image paint set up by ShaderHelper. calculate rebuilds the path whenever the base class
 * recomputes sizes, and draw only replays it. The arrow's depth and half its base both equal
 * triangleHeightPx, and the arrow sits on the chosen side at mid height.
 */
package com.valdevan.faceim.shapeimageview.shader;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * Rectangle with a triangular arrow of the given height on the left or right side, at mid height.
 */
public class BubbleShader extends ShaderHelper {
    public enum ArrowPosition {
        LEFT,
        RIGHT
    }

    private final Path path = new Path();
    /**
     * Serves both as the arrow's horizontal depth and as half its vertical base; a new value is
     * used at the next calculate.
     */
    private int triangleHeightPx = 0;
    private ArrowPosition arrowPosition = ArrowPosition.LEFT;

    @Override
    public void draw(Canvas canvas, Paint imagePaint, Paint borderPaint) {
        canvas.drawPath(path, imagePaint);
        if (borderWidth > 0) {
            // The border stroke follows the same path as the image, centred on its edge.
            canvas.drawPath(path, borderPaint);
        }
    }

    @Override
    public void calculate(int bitmapWidth, int bitmapHeight, float width, float height, float scale,
                          float translateX, float translateY) {
        // The path is rebuilt from scratch because calculate can run again after each size or
        // bitmap change.
        path.reset();
        float mid = height / 2f;
        float t = triangleHeightPx;
        if (arrowPosition == ArrowPosition.LEFT) {
            // Example: width 100, height 60, t 10 gives a body from x 10 to 100, an arrow tip at
            // (0, 30) and an arrow base from y 20 to 40.
            path.moveTo(t, 0);
            path.lineTo(width, 0);
            path.lineTo(width, height);
            path.lineTo(t, height);
            path.lineTo(t, mid + t);
            path.lineTo(0, mid);
            path.lineTo(t, mid - t);
        } else {
            // Mirror of the left case: the body ends at width minus t and the tip touches the
            // right edge at mid height.
            path.moveTo(0, 0);
            path.lineTo(width - t, 0);
            path.lineTo(width - t, mid - t);
            path.lineTo(width, mid);
            path.lineTo(width - t, mid + t);
            path.lineTo(width - t, height);
            path.lineTo(0, height);
        }
        path.close();
    }

    public int getTriangleHeightPx() {
        return triangleHeightPx;
    }

    public void setTriangleHeightPx(int triangleHeightPx) {
        this.triangleHeightPx = triangleHeightPx;
    }

    public ArrowPosition getArrowPosition() {
        return arrowPosition;
    }

    public void setArrowPosition(ArrowPosition arrowPosition) {
        this.arrowPosition = arrowPosition;
    }
}
