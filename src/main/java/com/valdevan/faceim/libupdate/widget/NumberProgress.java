/*
 * Draws a circular progress indicator: a gray ring, a yellow arc swept clockwise from twelve
 * o'clock by the percentage, a round bullet at the arc's head, and the percent text in the middle.
 * setProgress and setError store state and redraw, and onDraw picks either an error badge or the
 * ring. When the bullet reaches the end of the ring, a chain of animators runs in order: the
 * bullet shrinks, the disk fills in from the rim toward the center, and the check mark is drawn
 * stroke by stroke. Only after that is the listener called. One shared Paint is reconfigured
 * before every shape, and onSizeChanged must run before drawing so the text baseline and check
 * path fit the view.
 */
package com.valdevan.faceim.libupdate.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import java.util.Locale;

public class NumberProgress extends View {
    private final int BACKGROUND_COLOR = Color.parseColor("#F3F3F3");
    private final int PROGRESS_COLOR = Color.parseColor("#FFF738");
    /**
     * Y coordinate of the percent text, set in onSizeChanged so the glyphs sit vertically
     * centered.
     */
    private int textBaseline;
    private Paint paint = new Paint();
    private static final int MAX_PROGRESS = 100;
    private static final int DEFAULT_RADIUS = 20;
    private static final int DEFAULT_PADDING = 20;
    Path circlePath = new Path();
    Path checkPath = new Path();
    Path checkSegment = new Path();
    Point bulletPoint = new Point();
    private int textColor = Color.parseColor("#555555");
    private int bulletRadius;
    /**
     * Becomes true when the shrink animation ends, which hides the bullet; setProgress with a
     * value below 100 clears it again.
     */
    boolean bulletDone = false;
    private int progress = 0;
    private boolean error;
    private int padding = DEFAULT_PADDING;
    OnProgressListener progressListener;
    ValueAnimator bulletAnimator;
    /**
     * Radius of the hole cut out of the filled disk during the fill-in animation. It shrinks to 0,
     * which leaves a solid disk.
     */
    float arcRadius;

    /**
     * Called once, after the check mark animation has finished and both animation paths have been
     * cleared.
     */
    public interface OnProgressListener {
        void onProgressComplete();
    }


    public NumberProgress(Context context) {
        this(context, null);
    }

    public NumberProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        paint.setTextSize(getPaintTextSize());
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float top = fontMetrics.top;
        float bottom = fontMetrics.bottom;
        // FontMetrics.top is negative, so subtracting half of top plus bottom moves the baseline
        // down to center the text. For example, with height 200, top -40 and bottom 10, the
        // baseline is 100 + 20 - 5 = 115.
        textBaseline = (int) (getMeasuredHeight() / 2 - top / 2 - bottom / 2);
        checkPath.reset();
        // Check points are fractions of the width inside the padding. With width 240 and padding
        // 20, w1 is 200 and the first point is (62 + 10, 96 + 20) = (72, 116); x adds half the
        // padding, y adds all of it.
        int w1 = getMeasuredWidth() - 2 * padding;
        checkPath.moveTo(w1 * 0.31f + (float) padding / 2, w1 * 0.48f + padding);
        checkPath.lineTo(w1 * 0.51f + (float) padding / 2, w1 * 0.68f + padding);
        checkPath.lineTo(w1 * 0.805f + (float) padding / 2, w1 * 0.37f + padding);
    }


    private int getPaintTextSize() {
        float scale = getContext().getResources().getDisplayMetrics().density;
        // Converts 20 dp to pixels, rounding to nearest. At density 3 this is 60 + 0.5 = 60.5,
        // which becomes 60.
        int DEFAULT_TEXT_SIZE = (int) (DEFAULT_RADIUS * scale + 0.5f);
        return DEFAULT_TEXT_SIZE;
    }

    public void setOnProgressListener(OnProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    /**
     * The value is not clamped. Any value below 100 re-arms the bullet, and any new progress also
     * clears the error state.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        if (progress < MAX_PROGRESS) {
            bulletDone = false;
        }
        setError(false);
        invalidate();
    }

    public void setError(boolean error) {
        this.error = error;
        invalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The error badge is a yellow circle with a long vertical bar and a short bar below it,
        // placed by fractions of the height inside the padding.
        if (error) {
            paint.setColor(PROGRESS_COLOR);
            paint.setStrokeWidth(DEFAULT_RADIUS);
            canvas.drawCircle(getMeasuredWidth() / 2, getMeasuredHeight() / 2, (getMeasuredHeight() - 2 * padding) / 2, paint);
            paint.setColor(Color.BLACK);
            canvas.drawLine(getMeasuredWidth() / 2, (getMeasuredHeight() - 2 * padding) * 0.35f, getMeasuredWidth() / 2, (getMeasuredHeight() - 2 * padding) * 0.65f, paint);
            canvas.drawLine(getMeasuredWidth() / 2, (getMeasuredHeight() - 2 * padding) * 0.72f, getMeasuredWidth() / 2, (getMeasuredHeight() - 2 * padding) * 0.80f, paint);
        } else {
            drawProgressRing(canvas);
        }

    }

    private void drawProgressRing(Canvas canvas) {
        paint.setStrokeWidth(DEFAULT_RADIUS);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.BUTT);
        paint.setColor(BACKGROUND_COLOR);
        canvas.drawCircle(getMeasuredWidth() / 2, getMeasuredHeight() / 2, (getMeasuredHeight() - 2 * padding) / 2, paint);
        paint.setColor(PROGRESS_COLOR);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // Converts percent to sweep degrees: 25 gives 90, 100 gives 360.
        float currProgress = 360 * progress / (float) MAX_PROGRESS;
        // Start angle -90 is twelve o'clock, and a positive sweep runs clockwise.
        canvas.drawArc(padding, padding, getMeasuredWidth() - padding, getMeasuredHeight() - padding, -90, currProgress, false, paint);
        paint.setStyle(Paint.Style.FILL);
        if (!bulletDone) {
            // Subtracting 90 uses the same origin as the arc, so 0% puts the bullet at the top and
            // 50% at the bottom.
            setBulletCoordinate((int) (currProgress - 90));
            setBulletRadius(currProgress);
            canvas.drawCircle(bulletPoint.x, bulletPoint.y, bulletRadius, paint);
        }
        paint.setColor(textColor);
        paint.setStrokeWidth(2);
        paint.setStrokeCap(Paint.Cap.BUTT);
        canvas.drawText(String.format(Locale.getDefault(), "%d%%", progress), getMeasuredWidth() / 2, textBaseline, paint);
        // At 100 the fill-in path is drawn with the FILL style set above. The black check is
        // stroked only once the check animation has put a segment into checkSegment.
        if (progress == 100) {
            paint.setColor(PROGRESS_COLOR);
            canvas.drawPath(circlePath, paint);
            if (!checkSegment.isEmpty()) {
                paint.setStrokeWidth(DEFAULT_RADIUS);
                paint.setStrokeCap(Paint.Cap.BUTT);
                paint.setStrokeJoin(Paint.Join.MITER);
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(Color.BLACK);
                canvas.drawPath(checkSegment, paint);
            }
        }
    }

    private void setBulletRadius(float currProgress) {
        // Ring radius from the width alone. With width 240 and padding 20 it is 110, so
        // DEFAULT_RADIUS / radius is 20 / 110 = 0.
        int radius = (getMeasuredWidth() - padding) / 2;
        // Sine of the remaining angle. At a full 360 sweep it is sin(0) = 0; at 95% (342°) it is
        // sin(18°), about 0.31.
        double y0 = Math.sin((360 - currProgress) * Math.PI / 180);
        // At the end of the ring the bullet shrinks from 20 to 10 px over 80 ms. When it finishes
        // it forces progress to 100 and starts the fill-in, whose end calls the listener (the
        // upgrade dialog installs the apk then). DEFAULT_RADIUS / radius is integer division, 0
        // for any ring wider than 40 px, so this starts only at 100, which the presenter sets once
        // the download is complete and checked. While it runs, further calls do nothing.
        if (progress > 90 && y0 <= DEFAULT_RADIUS / radius) {
            if (bulletAnimator != null && bulletAnimator.isRunning()) {
                return;
            }
            // A new animator is built only when none exists. The update listener sets the field
            // back to null on the last frame, so a later run can create a fresh one.
            if (bulletAnimator == null) {
                bulletAnimator = ValueAnimator.ofInt(20, 10);
                bulletAnimator.setDuration(80);
                bulletAnimator.addUpdateListener(animation -> {
                    int anInt = (int) animation.getAnimatedValue();
                    bulletRadius = anInt;
                    invalidate();
                    // A fraction of exactly 1 marks the final frame, where the shrink ends and the
                    // fill-in begins.
                    if (animation.getAnimatedFraction() == 1) {
                        bulletDone = true;
                        bulletAnimator = null;
                        progress = 100;
                        animateCircleOut();
                    }
                });
                bulletAnimator.start();
            }
        } else {
            // Away from the end zone the bullet keeps a fixed radius of 20 px.
            bulletRadius = 20;
        }
    }

    private void setBulletCoordinate(int currProgress) {
        // At 100 the bullet position freezes where it last was, so the shrink happens in place.
        if (progress != 100) {
            // The bullet travels on a circle 10 px inside the ring radius. With width 240 and
            // padding 20 that is 100, so at 0% the bullet is at (120, height / 2 - 100).
            int adjustedRadius = (getMeasuredWidth() - padding) / 2 - 10;
            bulletPoint.x = (int) (getMeasuredWidth() / 2 + adjustedRadius * Math.cos(currProgress * Math.PI / 180));
            bulletPoint.y = (int) (getMeasuredHeight() / 2 + adjustedRadius * Math.sin(currProgress * Math.PI / 180));
        }
    }

    private void animateCircleOut() {
        checkSegment.reset();
        // The hole radius runs from width / 2 - padding down to 0 over 320 ms. At the start the
        // hole matches the oval on a square view, so nothing shows; the yellow fill then grows
        // inward.
        ValueAnimator circleAnimator = ValueAnimator.ofFloat(getMeasuredWidth() / 2 - padding, 0);
        circleAnimator.setDuration(320);
        circleAnimator.addUpdateListener(valueAnimator -> {
            float animatedValue = (float) valueAnimator.getAnimatedValue();
            arcRadius = animatedValue;
            circlePath.reset();
            circlePath.addOval(padding, padding, getMeasuredWidth() - padding, getMeasuredHeight() - padding, Path.Direction.CW);
            Path path1 = new Path();
            path1.addCircle(getMeasuredWidth() / 2, getMeasuredHeight() / 2, arcRadius, Path.Direction.CW);
            // Subtracting the hole from the oval leaves an annulus that thickens each frame until
            // it becomes a solid disk.
            circlePath.op(path1, Path.Op.DIFFERENCE);
            invalidate();
        });
        circleAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The check mark starts only after the disk is completely filled.
                animateCheckmark();
            }
        });
        circleAnimator.start();
    }

    private void animateCheckmark() {
        ValueAnimator checkAnimator = ValueAnimator.ofFloat(0, 1);
        checkAnimator.setDuration(500);
        checkAnimator.addUpdateListener(valueAnimator -> {
            // checkPath is measured on every frame, and the fraction of its length drawn grows
            // from 0 to 1 over 500 ms.
            PathMeasure pathMeasure = new PathMeasure(checkPath, false);
            float animatedValue = (float) valueAnimator.getAnimatedValue();
            pathMeasure.getSegment(0, pathMeasure.getLength() * animatedValue, checkSegment, true);
            invalidate();
        });
        checkAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Posted so the reset runs after this callback on the view's queue. The reset
                // clears both paths, then notifies the listener.
                post(() -> {
                    circlePath.reset();
                    checkSegment.reset();
                    if (progressListener != null) {
                        progressListener.onProgressComplete();
                    }
                });
            }
        });
        checkAnimator.start();
    }

}
