/*
 * Toggle switch drawn by hand as a rounded track, an inner bar and a white round knob. The knob's
 * x position (knobPosition) moves between offPosition and onPosition. A size change computes those
 * endpoints and the knob radius from the measured size; updateInnerBar turns the knob's progress
 * into the inner bar's size, and onDraw paints from those fields. A click animates the knob over
 * 300 ms, flipping checked at the start and notifying the listener at the end, while setChecked
 * jumps straight to the end state with no animation or callback.
 */
package com.valdevan.faceim.style;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.util.AttributeSet;
import android.view.View;

import com.valdevan.faceim.service.log.Log;

public class SwitchButton extends View implements View.OnClickListener {
    private int offPosition;
    private int onPosition;
    private int knobPosition;
    private int circleRadius;
    private int backgroundColor;
    private int foregroundColor;
    private int strokeColor;
    private int strokeWidth;
    float innerHeight;
    float innerWidth;
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    RectF rect = new RectF();
    private boolean checked;
    private int centerX = 0;
    private int centerY = 0;
    private OnCheckedChangedListener checkedChangedListener;
    public interface OnCheckedChangedListener {
        void onCheckedChanged(SwitchButton b, boolean isChecked);
    }

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SwitchButton);
        backgroundColor = a.getColor(R.styleable.SwitchButton_checkedColor, ContextCompat.getColor(getContext(), R.color.colorPrimary1));
        foregroundColor = a.getColor(R.styleable.SwitchButton_uncheckedColor, Color.parseColor("#101519"));
        checked = a.getBoolean(R.styleable.SwitchButton_checked, false);
        strokeColor = a.getColor(R.styleable.SwitchButton_strokeColor, Color.parseColor("#282C30"));
        strokeWidth = a.getColor(R.styleable.SwitchButton_strokeWidth, 3);
        a.recycle();
        setChecked(checked);
        setOnClickListener(this);
    }

    public void setOnCheckedChangedListener(OnCheckedChangedListener listener) {
        this.checkedChangedListener = listener;
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The knob fills the height inside the stroke: height 40 and stroke 3 give radius 17 and
        // off position 20, and with width 80 the on position is 60.
        this.circleRadius = (getMeasuredHeight() - strokeWidth * 2) / 2;
        this.offPosition = circleRadius + strokeWidth;
        this.onPosition = getMeasuredWidth() - strokeWidth - circleRadius;
        setChecked(checked);
        // Places the knob on the endpoint that matches the current state, after the endpoints have
        // been recomputed.
        knobPosition = checked ? onPosition : offPosition;
        // centerY also serves as the corner radius of the outer track, which makes its ends fully
        // round.
        centerX = getMeasuredWidth() / 2;
        centerY = getMeasuredHeight() / 2;
        updateInnerBar();
        invalidate();
    }

    private void updateInnerBar() {
        // Progress runs from 0 at offPosition to 1 at onPosition, and the inner bar shrinks
        // linearly to nothing as the knob moves on. With the numbers above, knob 40 gives ratio
        // 0.5, innerHeight 17 and innerWidth 37 (74 × 0.5).
        float ratio = (float) (knobPosition - offPosition) / (onPosition - offPosition);
        innerHeight = 2 * circleRadius * (1 - ratio);
        innerWidth = (int) ((getMeasuredWidth() - 2 * strokeWidth) * (1 - ratio));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setAntiAlias(true);
        rect.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
        // Only the exact off position paints the track in strokeColor; every other knob position,
        // mid-animation included, uses the checked colour.
        if (knobPosition == offPosition) {
            paint.setColor(strokeColor);
            canvas.drawRoundRect(rect, centerY, centerY, paint);
        } else {
            paint.setColor(backgroundColor);
            canvas.drawRoundRect(rect, centerY, centerY, paint);
        }
        paint.setColor(foregroundColor);
        rect.set(centerX - innerWidth / 2, centerY - innerHeight / 2, centerX + innerWidth / 2, centerY + innerHeight / 2);
        canvas.drawRoundRect(rect, innerHeight / 2, innerHeight / 2, paint);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(knobPosition, centerY, circleRadius, paint);
        paint.reset();
        paint.setStyle(Paint.Style.FILL);
    }

    public void setChecked(boolean checked) {
        // Setting the same value does nothing; a change moves the knob straight to its endpoint
        // without calling the listener.
        if (this.checked != checked) {
            this.checked = checked;
            knobPosition = checked ? onPosition : offPosition;
            updateInnerBar();
            invalidate();
        }
    }

    public void setCheckedSilently(boolean checked) {
        // Animates the change but passes false, so the listener is not told.
        if (this.checked != checked) {
            animateToggle(false);
        }
    }

    @Override
    public void onClick(View v) {
        animateToggle(true);
    }

    private void animateToggle(boolean fromUser) {
        final int from = knobPosition;
        // The target is the endpoint opposite to where the knob is now, chosen by position rather
        // than by checked.
        final int to = knobPosition == onPosition ? offPosition : onPosition;
        Log.i(getClass().getSimpleName(), "from:%d -> to:%d", from, to);

        ValueAnimator valueAnimator = ValueAnimator.ofInt(from, to);
        valueAnimator.setDuration(300);
        valueAnimator.setInterpolator(new FastOutSlowInInterpolator());
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // While disabled, the view ignores taps, so a second click cannot start an
                // overlapping animation. checked flips here at the start, while the listener hears
                // of it only at the end.
                SwitchButton.this.setEnabled(false);
                checked = !checked;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                SwitchButton.this.setEnabled(true);
                if (checkedChangedListener != null && fromUser) {
                    checkedChangedListener.onCheckedChanged(SwitchButton.this, checked);
                }
            }
        });
        valueAnimator.addUpdateListener(animation -> {
            // Each frame moves the knob, resizes the inner bar from the new ratio and redraws.
            knobPosition = (int) animation.getAnimatedValue();
            updateInnerBar();
            invalidate();
        });
        valueAnimator.start();
    }
}
