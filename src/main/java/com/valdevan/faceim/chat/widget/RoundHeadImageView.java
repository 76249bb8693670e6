/*
 * Draws a head image clipped to a rounded rectangle with a fixed 3dp corner radius. The clip path
 * is rebuilt whenever the view size changes and is applied before the parent class draws.
 */
package com.valdevan.faceim.chat.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.valdevan.faceim.chat.Util;
import com.valdevan.faceim.style.HeadImageView;

public class RoundHeadImageView extends HeadImageView {
    public RoundHeadImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    Path clipPath = new Path();

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The path is rebuilt here because the rounded rectangle has to cover the full new width
        // and height.
        int radius = Util.dpToPx(getContext(),3);
        clipPath.reset();
        clipPath.addRoundRect(0,0,w,h,radius,radius, Path.Direction.CW);
    }



    @Override
    protected void onDraw(Canvas canvas) {
        // Clipping before super.onDraw keeps everything the parent draws inside the rounded
        // outline.
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
    }
}
