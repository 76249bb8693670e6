/*
 * Draws the overlays on a camera preview: a tip text while no face is seen, a looping Lottie scan
 * line laid over the detected face, an optional face frame that shrinks into place, and the back
 * and switch-camera buttons. Face data arrives through updateFaces, which derives faceRect from
 * the first box and drives the scan line and frame from it, remembering whether the previous call
 * had a face. Touches go through OnTouch, which reorders RectChecker on the first finger and
 * forwards every event to PiEventHelper for multi-touch callbacks. The child views come from the
 * inflated layout, so setters that use them work only after onFinishInflate.
 */
package com.valdevan.faceim.cv.camera.preview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.valdevan.faceim.cv.R;
import com.valdevan.faceim.cv.camera.RectChecker;
import com.valdevan.faceim.service.measure.MeasureService;

/**
 * 预览的装饰布局
 * 用于处理预览上面的视图
 */

public class PreviewDecorLayout extends FrameLayout {
    /**
     * Receives every touch on this layout through OnTouch and reports it to the callback given to
     * setOnMultiTouch.
     */
    private final PiEventHelper pieEventHelper = new PiEventHelper();
    private ImageView switchCameraButton;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private ImageView backButton;
    private ImageView faceRegionRect;
    private LottieAnimationView faceRegionLine;
    private ValueAnimator rectAnimator;
    private boolean faceVisible = false;
    private boolean autoScale = false;
    private boolean showTips = false;
    private boolean scanLineShown = false;
    private boolean rectScaling = false;
    /**
     * Whether the previous updateFaces call had a box. The first frame with a face uses it to
     * start the animation, and onDraw uses it to hide the tip.
     */
    private boolean hadFace = false;
    private Rect faceRect = new Rect();
    /**
     * Value that hideFaceRunnable copies into faceVisible when a delayed change fires.
     */
    private boolean pendingFaceVisible = false;
    private final Runnable hideFaceRunnable;
    private final Paint textPaint = new Paint();
    private final String tipText;
    private final int tipX;
    private final int tipY;

    public PreviewDecorLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // FrameLayout skips onDraw by default; without this call the tip text would never be
        // drawn.
        setWillNotDraw(false);
        pieEventHelper.init(context);
        setOnTouchListener(new OnTouch());
        hideFaceRunnable = new Runnable() {
            @Override
            public void run() {
                faceVisible = pendingFaceVisible;
            }
        };
        MeasureService measureService = MeasureService.getInstance();
        int screenWidth = measureService.getWidth();
        int viewHeight = measureService.getHeight();
        textPaint.setTextSize(measureService.dpToPx(16.0F));
        textPaint.setColor(Color.WHITE);
        tipText = context.getString(R.string.head_tips);
        // Centers the text across MeasureService.getWidth(). For example, with 1080 and a 200 px
        // text, tipX is 440.
        tipX = (screenWidth - (int) textPaint.measureText(tipText)) / 2;
        // The baseline sits at 0.382 of MeasureService.getHeight().
        tipY = (int) (viewHeight * 0.382f);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        switchCameraButton = (ImageView) findViewById(R.id.switch_camera_button);
        backButton = (ImageView) findViewById(R.id.back_button);
        faceRegionRect = (ImageView) findViewById(R.id.face_region_rect);
        faceRegionLine = (LottieAnimationView) findViewById(R.id.face_region_line);
        // The scan line loads its Lottie file from assets and repeats until hideScanLine cancels
        // it.
        faceRegionLine.setAnimation("scan.json");
        faceRegionLine.loop(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The invalidate at the end of updateFaces redraws the view after each frame, so the tip
        // appears or vanishes with the face.
        if (showTips && !hadFace){
            canvas.drawText(tipText, tipX, tipY, textPaint);
        }
    }

    /**
     * Any pending change is removed first, so only the latest request takes effect. With a delay
     * of 0 or less the flag changes at once. Otherwise the value waits: for example, false with a
     * delay of 500 applies after 500 ms, unless hideScanLine drops it because the face was lost
     * first.
     */
    public void setFaceVisibleDelayed(boolean visible, long delay) {
        mHandler.removeCallbacks(hideFaceRunnable);
        if (delay > 0) {
            pendingFaceVisible = visible;
            mHandler.postDelayed(hideFaceRunnable, delay);
        }else {
            faceVisible = visible;
        }
    }

    public void setAutoScale(boolean auto) {
        this.autoScale = auto;
    }

    public void setShowTips(boolean showTips) {
        this.showTips = showTips;
    }

    /**
     * Only the first box is used, and scores are not read. The box height grows by a quarter
     * upward, keeping the bottom edge: box (100, 200, 300, 400) gives w 200, h 250, y 150 and
     * faceRect (100, 150, 300, 400). A null or empty array hides both overlays and resets hadFace.
     */
    public void updateFaces(Rect[] boxes,@Nullable float[] scores) {
        if (boxes != null && boxes.length > 0){
            Rect bbox = boxes[0];
            int w = bbox.width();
            int h = (int) (bbox.height() * 1.25f);
            int x = bbox.left;
            int y = bbox.bottom - h;
            faceRect.set(x,y,x + w,y + h);
            if (!hadFace) {
                faceVisible = true ;
                if (autoScale) {
                    startRectAnimation();
                }
            }
            if (autoScale){
                // While the entry animation runs, it sizes the frame itself; after that the frame
                // follows faceRect at scale 1.
                if (rectAnimator == null || !rectAnimator.isRunning()) {
                    applyRectScale(1f);
                }
            }else {
                hideFaceRect();
            }
            // faceVisible is set on the first detection and can be changed later by
            // setFaceVisibleDelayed, so the scan line can be hidden while a face is still present.
            if (faceVisible) {
                updateScanLine(w, h, x, y);
            }else {
                hideScanLine();
            }
            hadFace = true;
        }else {
            hideScanLine();
            hideFaceRect();
            hadFace = false;
        }
        invalidate();
    }




    private void updateScanLine(int w, int h, int x, int y) {
        if (!scanLineShown) {
            faceRegionLine.setVisibility(VISIBLE);
            faceRegionLine.playAnimation();
            scanLineShown = true;
        }
        faceRegionLine.setTranslationX(x);
        faceRegionLine.setTranslationY(y);
        // With the pivot at 0, scaling grows from the top-left corner placed at x, y, so the view
        // covers exactly w by h; for example, w 200 on a view 400 px wide gives 0.5.
        float scaleX = w / (float) faceRegionLine.getWidth();
        float scaleY = h / (float) faceRegionLine.getHeight();
        faceRegionLine.setPivotX(0);
        faceRegionLine.setPivotY(0);
        faceRegionLine.setScaleX(scaleX);
        faceRegionLine.setScaleY(scaleY);
    }

    private void hideScanLine() {
        if (!scanLineShown) return;
        scanLineShown = false;
        faceRegionLine.setVisibility(GONE);
        faceRegionLine.cancelAnimation();
        // Also drops any pending setFaceVisibleDelayed change.
        mHandler.removeCallbacks(hideFaceRunnable);
    }

    public void startRectAnimation(){
        if (rectAnimator != null) {
            rectAnimator.cancel();
        }
        // Animates from 1.25 down to 1 over 250 ms. Visibility is set on each frame, so the frame
        // appears only once the animation is running.
        rectAnimator = ValueAnimator.ofFloat(1.25f, 1f);
        rectAnimator.setDuration(250);
        rectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                faceRegionRect.setVisibility(VISIBLE);
                float factor = (Float) animation.getAnimatedValue();
                applyRectScale(factor);
            }
        });
        rectAnimator.start();
        // Tells hideFaceRect that there is now a frame to hide.
        rectScaling = true;
    }

    private void applyRectScale(float scaleFactor) {
        // centerX and centerY hold the top-left corner of faceRect; subtracting half the growth
        // keeps the scaled frame centred on faceRect. For example, left 100, width 200 and factor
        // 1.25 give x 75 and width 250, both centred on 200.
        float centerX = faceRect.left;
        float centerY = faceRect.top;
        float w = faceRect.width();
        float h = faceRect.height();
        int x = (int) (centerX - (w * (scaleFactor - 1)) / 2);
        int y = (int) (centerY - (h * (scaleFactor - 1)) / 2);
        int scaledW = (int) (faceRect.width() * scaleFactor);
        int scaledH = (int) (faceRect.height() * scaleFactor);
        // The cast needs faceRegionRect to sit directly in a FrameLayout; the margins then place
        // it relative to this layout's top-left corner.
        FrameLayout.LayoutParams layoutParams = (LayoutParams) faceRegionRect.getLayoutParams();
        layoutParams.width = scaledW;
        layoutParams.height = scaledH;
        layoutParams.leftMargin = x;
        layoutParams.topMargin = y;
        faceRegionRect.setLayoutParams(layoutParams);
    }

    private void hideFaceRect() {
        // Acts only after startRectAnimation has run, since the frame is never made visible before
        // then.
        if (!rectScaling) return;
        faceRegionRect.setVisibility(GONE);
        if (rectAnimator != null) {
            rectAnimator.cancel();
        }
        rectScaling = false;
    }

    public void setBackButtonVisible(boolean visible) {
        backButton.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setSwitchCameraVisible(boolean visible) {
        switchCameraButton.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setOnClickSwitch(OnClickListener clickListener) {
        this.switchCameraButton.setOnClickListener(clickListener);
    }

    public void setOnMultiTouch(PiEventHelper.IOnMultiTouch multiTouchCallback) {
        pieEventHelper.setOnMultiTouch(multiTouchCallback);
    }

    public void setOnBackClick(OnClickListener backClickListener) {
        this.backButton.setOnClickListener(backClickListener);
    }

    private class OnTouch implements OnTouchListener{

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // An exact match on ACTION_DOWN means only the first finger reorders RectChecker
            // entries by the touch point.
            if (event.getAction() == MotionEvent.ACTION_DOWN){
                float x = event.getX();
                float y = event.getY();
                RectChecker.getInstance().moveNearestToFirst((int) x, (int) y);
            }
            // Every event, including that DOWN, is forwarded, and returning true keeps the
            // sequence coming to this view.
            pieEventHelper.onTouch(v,event);
            return true;
        }
    }


}
