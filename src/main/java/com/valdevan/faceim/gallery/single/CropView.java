/*
 * Shows an image under a fixed square frame, lets the user pan it with a drag and zoom it with a
 * pinch while keeping the frame covered, and cuts the framed area out of the bitmap. show loads
 * the file through Glide. The first onDraw after the bitmap arrives lays out the frame and an
 * initial fit. Gestures then move focusPoint and the scale and rebuild displayRect in
 * clampDisplayRect, and getCropBitmap maps the frame back into bitmap pixels. show and dismiss
 * must alternate; repeating either throws.
 */
package com.valdevan.faceim.gallery.single;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.valdevan.faceim.gallery.R;

import java.io.File;

@SuppressLint("AppCompatCustomView")
public class CropView extends View {
    /**
     * MAX_SCALE caps zooming in and is checked against baseScale when a pinch grows; DEFAULT_SCALE
     * is the neutral pendingScale restored after each commit.
     */
    public final static int MAX_SCALE = 4;
    public final static float DEFAULT_SCALE = 1f;
    private boolean shown = false;
    private boolean bitmapLoaded = false;
    private boolean layoutReady = false;
    private Bitmap bitmap;
    private final Paint paint = new Paint();
    /**
     * srcRect is the whole bitmap, displayRect is where it is drawn on screen and cropRect is the
     * frame; viewSize holds the frame's side length in both x and y.
     */
    private final Rect srcRect = new Rect();
    private final Rect displayRect = new Rect();
    /**
     * Top-left of the image expressed before scaling about the view center: displayRect.left is
     * width/2 - (width/2 - focusPoint.x) * scale, and likewise for top.
     */
    private final PointF focusPoint = new PointF();
    private final Point viewSize = new Point();
    private final Rect cropRect = new Rect();
    /**
     * baseScale is the committed bitmap-to-screen factor. pendingScale is the factor of the pinch
     * in progress, multiplied into baseScale when the pinch ends or is clamped.
     */
    private float baseScale = 1f;
    private float pendingScale = 1f;
    private final Rect[] maskRects = new Rect[] {
        new Rect(),
        new Rect(),
        new Rect(),
        new Rect()
    };
    private boolean scaling = false;
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;

    public CropView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(getResources().getColor(R.color.app_background));
        paint.setStrokeWidth(4);
        paint.setColor(0xFFFFFFFF);

        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (scaling) {
                    return false;
                }
                scrollBy(distanceX, distanceY);
                invalidate();
                return true;
            }
        });

        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.OnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                scaling = true;
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                scaling = false;
                baseScale *= pendingScale;
                pendingScale = DEFAULT_SCALE;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // At or above MAX_SCALE a growing pinch is swallowed; returning true makes the
                // detector restart its factor from this event.
                if (baseScale >= MAX_SCALE && detector.getScaleFactor() > 1f) {
                    return true;
                } else if (!scaleBy(detector.getScaleFactor())) {
                    // Clamping had to widen the image to the frame, and clampDisplayRect already
                    // set pendingScale to that fitting value, so it is committed at once and
                    // returning true restarts the factor.
                    baseScale *= pendingScale;
                    pendingScale = DEFAULT_SCALE;
                    return true;
                } else {
                    // Returning false leaves the detector accumulating from the last restart, so
                    // each factor is the total since then; that is why scaleBy assigns
                    // pendingScale instead of multiplying it.
                    invalidate();
                    return false;
                }
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Until the bitmap has arrived there is no layout to move, so gestures are consumed and
        // dropped.
        if (!bitmapLoaded) {
            // consume event
            return true;
        }

        // The scale detector runs first on each event, so scaling is already set when the gesture
        // detector reaches onScroll for the same event.
        boolean scaleResult = scaleDetector.onTouchEvent(event);
        boolean scrollResult = gestureDetector.onTouchEvent(event);
        return scaleResult || scrollResult || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (!bitmapLoaded) {
            return;
        }

        // Layout runs on the first draw after each bitmap load, since it needs both the bitmap
        // size and the view size.
        if (!layoutReady) {
            srcRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());

            int width = getWidth();
            int height = getHeight();

            // The frame is a centered square with a side of 90% of the view width: a 1000x1600
            // view gives a 900 side and cropRect (50, 350, 950, 1250).
            viewSize.x = (int) (width * 0.9f);
            viewSize.y = viewSize.x;

            int cropLeft = (width - viewSize.x) / 2;
            int cropTop = (height - viewSize.y) / 2;

            cropRect.set(cropLeft, cropTop, cropLeft + viewSize.x, cropTop + viewSize.y);

            int dx, dy;
            float scale;

            // A landscape bitmap is fitted to the frame height and centered across it: 2000x1000
            // in the frame above gets scale 0.9, size 1800x900 and left 50 - 450 = -400, so
            // displayRect is (-400, 350, 1400, 1250).
            if (srcRect.width() > srcRect.height()) {
                scale = cropRect.height() / (float) srcRect.height();
                dx = (int) (srcRect.width() * scale);
                dy = cropRect.height();

                int diff = (dx - cropRect.width()) / 2;
                cropLeft -= diff;
            } else {
                // Otherwise the bitmap is fitted to the full view width and centered vertically on
                // the frame: 1000x2000 in a 1000-wide view gets scale 1, left 0 and top 350 - 550
                // = -200.
                scale = width / (float) srcRect.width();
                dx = width;
                dy = (int) (srcRect.height() * scale);

                int diff = (dy - cropRect.height()) / 2;
                cropLeft = 0;
                cropTop -= diff;
            }


            displayRect.left = cropLeft;
            displayRect.right = cropLeft + dx;
            displayRect.top = cropTop;
            displayRect.bottom = cropTop + dy;

            baseScale = scale;

            // Inverts the displayRect formula of clampDisplayRect, so recomputing from focusPoint
            // at this scale gives the same left and top.
            focusPoint.x = width / 2 - (width / 2 - cropLeft) / baseScale;
            focusPoint.y = height / 2 - (height / 2 - cropTop) / baseScale;

            layoutReady = true;
        }

        canvas.drawBitmap(bitmap, srcRect, displayRect, paint);

        // The four strips of image outside the frame, left, top, right and bottom, are dimmed.
        // Each is clipped inside save and restore so the clips do not pile up.
        maskRects[0].set(displayRect.left, cropRect.top, cropRect.left, cropRect.bottom);
        maskRects[1].set(displayRect.left, displayRect.top, displayRect.right, cropRect.top);
        maskRects[2].set(cropRect.right, cropRect.top, displayRect.right, cropRect.bottom);
        maskRects[3].set(displayRect.left, cropRect.bottom, displayRect.right, displayRect.bottom);

        for (Rect rect : maskRects) {
            canvas.save();
            canvas.clipRect(rect);
            canvas.drawColor(0x80000000);
            canvas.restore();
        }

        // The white frame outline is drawn last, over the image and the dimming.
        canvas.drawLine(cropRect.left, cropRect.top, cropRect.right, cropRect.top, paint);
        canvas.drawLine(cropRect.left, cropRect.top, cropRect.left, cropRect.bottom, paint);
        canvas.drawLine(cropRect.right, cropRect.bottom, cropRect.right, cropRect.top, paint);
        canvas.drawLine(cropRect.right, cropRect.bottom, cropRect.left, cropRect.bottom, paint);
    }

    private boolean scrollBy(float x, float y) {
        // Moving the focus by distance / baseScale shifts the image by the finger distance on
        // screen. Panning is refused while a pinch is active, and pendingScale is reset to 1 when
        // a pinch ends, so baseScale alone is the current factor here.
        focusPoint.x -= x / baseScale;
        focusPoint.y -= y / baseScale;

        return clampDisplayRect();
    }

    private boolean scaleBy(float scale) {
        // Assigned, not multiplied: the factor from onScale already covers the whole pinch since
        // its last restart.
        pendingScale = scale;

        return clampDisplayRect();
    }

    private boolean clampDisplayRect() {
        int x = (int) focusPoint.x;
        int y = (int) focusPoint.y;

        int width = getWidth();
        int height = getHeight();

        float scale = baseScale * pendingScale;

        // Scaling is about the view center, not the pinch focus, so zooming grows the image around
        // the middle of the view.
        float dx = width / 2 - (width / 2 - x) * scale;
        float dy = height/ 2 - (height / 2 - y) * scale;

        displayRect.set(
                (int) dx,
                (int) dy,
                (int) (dx + srcRect.width() * scale),
                (int) (dy + srcRect.height() * scale));

        boolean scrolled = true;

        // If the image would be narrower than the frame, it is stretched to the frame width and
        // pendingScale is recomputed to match: frame 900, bitmap 1000 and baseScale 0.9 give
        // pendingScale 1.0.
        if (displayRect.left > cropRect.left && displayRect.right < cropRect.right) {
            scrolled = false;
            displayRect.left = cropRect.left;
            displayRect.right = cropRect.right;
            pendingScale = displayRect.width() / (float) srcRect.width() / baseScale;
        } else if (displayRect.left > cropRect.left) {
            // A gap on one side is closed by shifting the image and moving focusPoint by the same
            // gap in unscaled units: with the left edge 30 px inside the frame at scale 2,
            // focusPoint.x drops by 15 and the left edge lands on the frame.
            focusPoint.x -= (displayRect.left - cropRect.left) / scale;
            displayRect.right -= displayRect.left - cropRect.left;
            // After the shift, the opposite edge is still kept at or beyond the frame.
            displayRect.right = Math.max(displayRect.right, cropRect.right);
            displayRect.left = cropRect.left;
        } else if (displayRect.right < cropRect.right) {
            focusPoint.x += (cropRect.right - displayRect.right) / scale;
            displayRect.left += cropRect.right - displayRect.right;
            displayRect.left = Math.min(displayRect.left, cropRect.left);
            displayRect.right = cropRect.right;
        }

        // The vertical axis follows the same three cases.
        if (displayRect.top > cropRect.top && displayRect.bottom < cropRect.bottom) {
            scrolled = false;
            displayRect.top = cropRect.top;
            displayRect.bottom = cropRect.bottom;
            pendingScale = displayRect.height() / (float) srcRect.height() / baseScale;
        } else if (displayRect.top > cropRect.top) {
            focusPoint.y -= (displayRect.top - cropRect.top) / scale;
            displayRect.bottom -= displayRect.top - cropRect.top;
            displayRect.bottom  = Math.max(displayRect.bottom, cropRect.bottom);
            displayRect.top = cropRect.top;
        } else if (displayRect.bottom < cropRect.bottom) {
            focusPoint.y += (cropRect.bottom - displayRect.bottom) / scale;
            displayRect.top += cropRect.bottom - displayRect.bottom;
            displayRect.top = Math.min(displayRect.top, cropRect.top);
            displayRect.bottom = cropRect.bottom;
        }

        // False means an axis had to be resized to fit, which onScale takes as the cue to commit
        // the fitted scale.
        return scrolled;
    }

    public boolean isCropShowing() {
        return shown;
    }

    public void show(String imagePath) {
        // A second show without dismiss throws, as does a dismiss without show.
        if (shown) {
            throw new RuntimeException();
        }

        shown = true;
        setVisibility(VISIBLE);

        Glide.with(this)
            .asBitmap()
            .load(new File(imagePath))
            .into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    // A bitmap that arrives after dismiss is dropped.
                    if (!shown) {
                        return;
                    }

                    Bitmap output = resource;

                    bitmapLoaded = true;
                    bitmap = output;

                    invalidate();
                }
            });
    }

    public void dismiss() {
        if (!shown) {
            throw new RuntimeException();
        }

        shown = false;
        bitmapLoaded = false;
        // Clearing layoutReady makes the next loaded bitmap recompute the frame and baseScale in
        // onDraw.
        layoutReady = false;
        pendingScale = DEFAULT_SCALE;

        // INVISIBLE keeps the view taking its layout space, so its width and height stay available
        // for the next show.
        setVisibility(INVISIBLE);
    }

    /**
     * Needs a loaded bitmap and at least one draw, since it reads the bitmap and the layout
     * rectangles.
     */
    public Bitmap getCropBitmap() {
        // The frame's offset from the image's top-left is divided by the total scale to get bitmap
        // pixels: with displayRect (-400, 350, ...) and scale 0.9, x = 450 / 0.9 = 500, y = 0 and
        // the size is 900 / 0.9 = 1000, which is the centered 1000x1000 square of a 2000x1000
        // bitmap.
        int x = cropRect.left - displayRect.left;
        int y = cropRect.top - displayRect.top;
        int width = cropRect.width();
        int height = cropRect.height();

        float scale = baseScale * pendingScale;

        x = (int) (x / scale);
        y = (int) (y / scale);
        width = (int) (width / scale);
        height = (int) (height / scale);

        Bitmap cropResult = Bitmap.createBitmap(
                bitmap,
                x,
                y,
                width,
                height);

        return cropResult;
    }
}
