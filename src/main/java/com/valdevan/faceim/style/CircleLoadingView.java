/*
 * Draws a grey 270-degree arc whose start angle a ValueAnimator turns from 0 to 360 once a second,
 * forever and at a constant rate. Each animation frame stores the angle and invalidates, and
 * onDraw draws the arc at that angle. Visibility changes start and cancel the animator, and
 * onDestroy releases it, after which visibility changes do nothing.
 */
package com.valdevan.faceim.style;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * A spinning arc shown while something loads. It spins while visible; onDestroy stops it for good.
 */
public class CircleLoadingView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private ValueAnimator animator;
    private float angle;

    public CircleLoadingView(Context context) {
        this(context, null);
    }

    public CircleLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.STROKE);
        // Stroke width is 4 density-independent pixels, converted to pixels.
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        paint.setColor(Color.GRAY);
        animator = ValueAnimator.ofFloat(0f, 360f);
        animator.setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        // Each frame stores the new angle and requests a redraw.
        animator.addUpdateListener(a -> {
            angle = (float) a.getAnimatedValue();
            invalidate();
        });
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (animator == null) {
            return;
        }
        // isShown also checks the view's ancestors, so the spinner stops when a parent is hidden
        // even if this view is still VISIBLE.
        if (visibility == VISIBLE && isShown()) {
            animator.start();
        } else {
            animator.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insetting by the full stroke width keeps the arc, whose stroke is centred on the bounds,
        // inside the view.
        float inset = paint.getStrokeWidth();
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // A 270-degree sweep leaves a 90-degree gap that makes the rotation visible.
        canvas.drawArc(bounds, angle, 270f, false, paint);
    }

    public void onDestroy() {
        if (animator != null) {
            animator.cancel();
            // Removing the listeners and dropping the animator keeps it from invalidating the view
            // after destruction.
            animator.removeAllUpdateListeners();
            animator = null;
        }
    }
}
