/*
 * Paints a black layer over the whole view with a round hole cut out of it, centred horizontally
 * and starting topMargin pixels from the top. updatePath rebuilds the mask on each size change and
 * each animation frame. startFillAnimation grows leftMargin to half the width, which shrinks the
 * hole to nothing, and then calls the fill listener.
 */
package com.valdevan.faceim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

public class ScanCoverView extends View {

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path  maskPath = new Path();
    private Path  holePath = new Path();

    private int  radius;
    /**
     * Field initializers run after the View constructor, so getContext works here; at density 3,
     * 122 dp becomes 366 px and 40 dp becomes 120 px.
     */
    private int  topMargin = dpToPx(122);
    private int  leftMargin = dpToPx(40);

    protected OnFillListener fillListener;

    public void setOnFillListener(OnFillListener listener) {
        fillListener = listener;
    }

    /**
     * Adds 0.5 before truncating to round to the nearest pixel; 40 dp at density 2.625 gives
     * 105.5, stored as 105.
     */
    public int dpToPx(int dp) {
        Resources resources = getContext().getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();

        int px = (int) (dp * metrics.density + 0.5f);
        return px;
    }

    public ScanCoverView(Context context) {
        this(context, null);
    }

    public ScanCoverView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScanCoverView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        paint.setColor(Color.BLACK);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        updatePath();
    }


    public void startFillAnimation() {
        // Starts from the current leftMargin and ends at half the measured width, so the view must
        // be measured first; each frame rebuilds the path and redraws.
        ValueAnimator animator = ValueAnimator.ofInt(leftMargin, getMeasuredWidth()/2);
        animator.setDuration(280);
        animator.addUpdateListener(animation-> {
            leftMargin = (int) animation.getAnimatedValue();
            updatePath();
            invalidate();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (fillListener != null) {
                    fillListener.onFillFinished();
                }
            }
        });
        animator.start();
    }


    private void updatePath() {

        // r follows leftMargin, but radius is taken only while the mask path is still empty, so
        // the hole centre stays fixed while the animation shrinks it. Example: width 1080 and
        // leftMargin 120 give r = 420; at leftMargin 540, r is 0.
        int r = (getMeasuredWidth() - leftMargin*2) / 2;
        if (maskPath.isEmpty()) {
            radius = r;
        }
        maskPath.reset();
        maskPath.addRect(0, 0, getMeasuredWidth(), getMeasuredHeight(), Path.Direction.CW);
        holePath.reset();
        //圆心水平方向上居中
        int cx = getMeasuredWidth()/2;
        //圆心竖直方向上向下移动top个像素
        int cy = topMargin + radius;
        holePath.addCircle(cx, cy, r, Path.Direction.CW);
        // Subtracting the circle from the full-view rectangle leaves the hole unpainted.
        maskPath.op(holePath, Path.Op.DIFFERENCE);

    }

    @Override
    protected void onDraw(Canvas canvas) {

        canvas.drawPath(maskPath, paint);
    }

    public interface OnFillListener {
        void onFillFinished();
    }
}
