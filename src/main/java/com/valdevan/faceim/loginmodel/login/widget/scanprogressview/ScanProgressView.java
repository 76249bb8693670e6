/*
 * Draws a circular progress indicator for the four capture angles: a transparent disc in the
 * middle, then a ring of 57 dots split into four quarters. Each quarter takes progressColor once
 * its ProgressGravity bit is set and indeterminateTintColor otherwise, and every dot turns
 * finishColor when all four bits are set. Callers set or add bits with setProgressGravity and
 * addProgressGravity, which both trigger a redraw, and onSizeChanged fixes the ring radius from
 * the width.
 */
package com.valdevan.faceim.loginmodel.login.widget.scanprogressview;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.valdevan.faceim.loginmodel.R;

public class ScanProgressView extends View {
    /**
     * This is the number of dots in the ring, not a sweep in degrees: the loop runs angle 0..56
     * and dot n sits at 360*n/57 degrees.
     */
    private static final float  SWEEP_ANGLE = 57;
    /**
     * Overwritten with 2dp in readAttributes.
     */
    private int dotRadius = 5;
    private int indeterminateTintColor;
    private int progressColor;
    private int finishColor;
    private int color = Color.RED;
    private Xfermode xfermode;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Set in onSizeChanged; until the first size change it is 0, so every dot is drawn at the
     * centre.
     */
    int radius;//大圆的半径
    private int progressGravity = 0;

    public ScanProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context,attrs);
    }

    public ScanProgressView(Context context) {
        this(context, null);
    }

    public ScanProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void layout(int l, int t, int r, int b) {
        super.layout(l, t, r, b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void readAttributes(Context context, AttributeSet attrs){
        // The colour defaults apply when an attribute is absent; the tint defaults to 0, fully
        // transparent, so dots without progress stay invisible unless a tint is set.
        dotRadius = dpToPx(context, 2);
        TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.ScanProgressView);
        indeterminateTintColor = typedArray.getColor(R.styleable.ScanProgressView_IndeterminateTintColor,0);
        progressColor = typedArray.getColor(R.styleable.ScanProgressView_ProgressColor, Color.parseColor("#F8D944"));
        finishColor = typedArray.getColor(R.styleable.ScanProgressView_ProgressFinishColor, Color.parseColor("#48FF92"));
        typedArray.recycle();
        // SRC_IN with a transparent source gives zero alpha, so the disc drawn in onDraw makes its
        // pixels fully transparent.
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
    }

    /**
     * dp到px的转化
     * @param context
     * @param dps
     * @return
     */
    private int dpToPx(Context context, int dps){
        // Needs an Activity context; dps is scaled by the display density, e.g. 2dp at density 3
        // gives 6px.
        final DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dps, displayMetrics);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Leaves one dot radius free on each side; e.g. a width of 300px and a dotRadius of 6px
        // give a radius of 144.
        radius = (w - dotRadius * 2) / 2;
        invalidate();
    }

    public void setProgressGravity(int progressGravity) {
        // Redraws only when the mask actually changes.
        if (this.progressGravity != progressGravity) {
            this.progressGravity = progressGravity;
            invalidate();
        }
    }

    /**
     * 在之前的进度基础上再添加进度，并刷新进度
     * @param progressGravity
     */
    public void addProgressGravity(int progressGravity) {
        // Bits can only be added here, never cleared; e.g. adding 1 and then 8 leaves 9.
        this.progressGravity = progressGravity | this.progressGravity;
        invalidate();
    }

    public boolean isComplete() {
        return (this.progressGravity & ProgressGravity.ALL) == ProgressGravity.ALL;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int saveCount = canvas.save();
        // The disc is inset 20dp from each side of the width and is worked out again on every
        // draw.
        int circleRadius = (getMeasuredWidth() - dpToPx(getContext(), 40)) / 2;
        paint.setXfermode(xfermode);
        paint.setColor(Color.TRANSPARENT);
        canvas.drawCircle(getMeasuredWidth() / 2, getMeasuredHeight() / 2, circleRadius, paint);
        paint.setXfermode(null);
        // The restore comes before drawProgressRing, which then translates and rotates the canvas
        // for the ring.
        canvas.restoreToCount(saveCount);
        drawProgressRing(canvas);
    }

    /**
     * 画进度，画小圆点
     * @param canvas
     */
    private void drawProgressRing(Canvas canvas ) {
        canvas.translate(getMeasuredWidth() / 2, getMeasuredHeight() / 2);
        // Rotating by -135 degrees sets where dot 0 lands; the quarter mapping below is in this
        // rotated frame.
        canvas.rotate( -135);
        for(float angle = 0;angle < SWEEP_ANGLE;angle++){
            // ratio is the dot's angle in degrees; e.g. angle 15 gives 5400/57, about 94.7, which
            // falls in the BOTTOM quarter.
            float ratio = 360 * angle / SWEEP_ANGLE;
            paint.setColor(indeterminateTintColor);
            float x,y;
            // Dots 43..56 (ratio 270 and up) belong to TOP, 29..42 to LEFT, 15..28 to BOTTOM and
            // 0..14 to RIGHT.
            if (ratio >= 270) {
                ratio = ratio - 270;
                double radian = (float) (ratio * Math.PI / 180);
                // In each quarter the signs on sine and cosine keep the dot on its own side of the
                // axes, at distance radius from the centre.
                x = (float) Math.abs(radius * Math.cos(radian));
                y = (float) Math.abs(radius * Math.sin(radian));
                if ((this.progressGravity & (ProgressGravity.TOP))  == ProgressGravity.TOP) {
                    paint.setColor(progressColor);
                }
            } else if (ratio >= 180) {
                ratio = ratio - 180;
                double radian = (float) (ratio * Math.PI / 180);
                x = (float) Math.abs(radius * Math.sin(radian));
                y = (float) -Math.abs(radius * Math.cos(radian));
                if ((this.progressGravity & (ProgressGravity.LEFT))  == ProgressGravity.LEFT) {
                    paint.setColor(progressColor);
                }
            } else if (ratio >= 90) {
                ratio = ratio - 90;
                double radian = (float) (ratio * Math.PI / 180);
                x = (float) -Math.abs(radius * Math.cos(radian));
                y = (float) - Math.abs(radius * Math.sin(radian));
                if ((this.progressGravity & (ProgressGravity.BOTTOM))  == ProgressGravity.BOTTOM) {
                    paint.setColor(progressColor);
                }
            } else {
                double radian = (float) (ratio * Math.PI / 180);
                x = (float) -(radius * Math.sin(radian));
                y = (float) (radius * Math.cos(radian));
                if ((this.progressGravity & (ProgressGravity.RIGHT))  == ProgressGravity.RIGHT) {
                    paint.setColor(progressColor);
                }
            }
            // Completion overrides the colour of every quarter.
            if (isComplete()) {
                paint.setColor(finishColor);
            }
            canvas.drawCircle(x, y, dotRadius, paint);
        }
    }
}
