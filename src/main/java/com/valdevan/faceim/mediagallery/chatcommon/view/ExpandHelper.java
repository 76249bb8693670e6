package com.valdevan.faceim.mediagallery.chatcommon.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.valdevan.faceim.service.measure.MeasureService;

/**
 * Animates an activity's content between the bounds of the view that launched it and full screen.
 * The bounds are read from the launch intent.
 */
public class ExpandHelper {

  private static final String KEY = "KEY_EXPAND";
  private static final String VISIBLE_KEY = "KEY_EXPAND_VISIBLE";

  /**
   * Stores the view's on-screen bounds and its visible bounds in the intent.
   */
  public static void putExpandExtras(Intent intent, View view) {
    // The view must already be laid out. expandRect covers the whole view even where it is off
    // screen, while the visible rect is the on-screen part used later for cropping.
    int[] location = new int[2];

    view.getLocationOnScreen(location);
    Rect expandRect = new Rect(
        location[0], location[1],
        location[0] + view.getWidth(), location[1] + view.getHeight());
    intent.putExtra(KEY, expandRect.flattenToString());

    Rect globalVisibleRect = new Rect();
    view.getGlobalVisibleRect(globalVisibleRect);
    intent.putExtra(VISIBLE_KEY, globalVisibleRect.flattenToString());
  }

  /**
   * Animates the activity content from the stored view bounds to full screen.
   */
  public static void collapse(Activity activity, boolean modal, Runnable endAction) {
    animateExpand(activity, false, modal, endAction);
  }

  /**
   * Animates the activity content from full screen back to the stored view bounds, then runs
   * the end action and removes the activity transition.
   */
  public static void expand(Activity activity, boolean modal, Runnable endAction) {
    animateExpand(activity, true, modal, new Runnable() {
      @Override public void run() {
        endAction.run();
        // Removes the activity transition.
        activity.overridePendingTransition(0, 0);
      }
    });
  }

  private static void animateExpand(final Activity activity, final boolean expanding, boolean modal,
      final Runnable endAction) {
    MeasureService measureService = MeasureService.getInstance();
    final int screenWidth = measureService.getWidth();
    final int screenHeight = measureService.getHeight();
    Rect windowInsets = measureService.getContentRect();
    int insetTop = windowInsets.top;
    int insetBottom = screenHeight - windowInsets.bottom;

    // Requires both extras written by putExpandExtras in the activity's intent.
    Rect[] rects = getExpandRects(activity.getIntent());
    Rect expandRect = rects[0];
    Rect visibleRect = rects[1];
    int left = expandRect.left;
    int top = expandRect.top;
    int width = expandRect.width();
    int height = expandRect.height();

    // Re-parent the content and create an overlay view within this activity.
    final View content = activity.findViewById(android.R.id.content);
    ViewGroup contentParent = (ViewGroup) content.getParent();
    contentParent.removeView(content);

    final CropParentView cropParent = new CropParentView(activity);
    contentParent.addView(cropParent);
    cropParent.addView(content);

    // Figure out how to transform and scale the content view to where it should
    // be.
    float xScale = (float) width / screenWidth;
    float yScale = (float) height / screenHeight;
    final Rect cropRect = new Rect();
    float scale;
    if (xScale > yScale) {
      // The scaled width matches the view; the height is cropped at top and bottom.
      scale = xScale;
      // Half of the leftover vertical space once the view's height is scaled back up.
      float yExtraTranslation = ((screenHeight - insetTop - insetBottom) - (height / scale)) / 2;
      float yOffset = insetTop + yExtraTranslation;
      top = (int) (top - yOffset * scale);
      // Also clip the parts of the view that were not visible on screen.
      cropRect.set(0, (int) (yOffset + (visibleRect.top - expandRect.top) / scale),
          screenWidth, screenHeight - (int) (yExtraTranslation + insetBottom)
              - (int) ((expandRect.bottom - visibleRect.bottom) / scale));
    } else if (xScale < yScale) {
      // The scaled height matches the view; the width is cropped at left and right.
      scale = yScale;
      // Example: divisor 1080, width 400, scale 0.5 gives (1080 - 800) / 2 = 140 cropped on each
      // side.
      int xExtraTranslation = (int) ((screenWidth - width / scale) / 2);
      left = (int) (left - xExtraTranslation * scale);
      cropRect.set(xExtraTranslation, 0, screenWidth - xExtraTranslation, screenHeight);
    } else {
      scale = xScale;
    }
    // Position the content scaled and translated to where it was when launched
    content.setPivotX(0);
    content.setPivotY(0);

    final float startScale = scale;
    final float startLeft = left;
    final float startTop = top;

    // Fraction 0 is the view bounds and 1 is full screen. Expanding runs 1 to 0; collapsing runs 0
    // to 1.
    float startValue = expanding ? 1f : 0f;
    float endValue = expanding ? 0f : 1f;

    ValueAnimator animator = ValueAnimator.ofFloat(startValue, endValue);
    animator.setInterpolator(new DecelerateInterpolator());
    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override public void onAnimationUpdate(ValueAnimator animation) {
        float fraction = (Float) animation.getAnimatedValue();
        // Each value moves linearly from its start value toward the full-screen value: translation
        // 0, scale 1.
        float newLeft = startLeft + fraction * (0 - startLeft);
        float newTop = startTop + fraction * (0 - startTop);
        float newScale = startScale + fraction * (1 - startScale);
        content.setTranslationX(newLeft);
        content.setTranslationY(newTop);
        content.setScaleX(newScale);
        content.setScaleY(newScale);

        // The clip starts at cropRect mapped to screen space and widens to the whole content as
        // fraction reaches 1.
        cropParent.rect.set(
            (int) (newLeft + (cropRect.left * (1 - fraction) * newScale)),
            (int) (newTop + (cropRect.top * (1 - fraction) * newScale)),
            (int) (newLeft + ((cropRect.right + (screenWidth - cropRect.right) * fraction) * newScale)),
            (int) (newTop + ((cropRect.bottom + (screenHeight - cropRect.bottom) * fraction) * newScale)));
        cropParent.invalidate();
      }
    });
    animator.setDuration(300);
    animator.addListener(new AnimatorListenerAdapter() {
      @Override public void onAnimationEnd(Animator animation) {
        if (!expanding) {
          // The content now fills the screen, so remove the clipping.
          cropParent.rect.set(0, 0, screenWidth, screenHeight);
        }
        if (endAction != null) {
          endAction.run();
        }
      }
    });
    animator.start();
  }

  private static Rect[] getExpandRects(Intent intent) {
    Rect expandRect = Rect.unflattenFromString(intent.getStringExtra(KEY));
    Rect visibleRect = Rect.unflattenFromString(intent.getStringExtra(VISIBLE_KEY));
    return new Rect[]{expandRect, visibleRect};
  }

  private static class CropParentView extends FrameLayout {
    private final Rect rect = new Rect();

    private CropParentView(Context context) {
      super(context);
    }

    @Override protected void dispatchDraw(Canvas canvas) {
      // Painted before clipping, so everything outside rect shows this color instead of content.
      canvas.drawColor(0xFF101519);
      // save and restore keep the clip limited to the children's drawing.
      canvas.save();
      canvas.clipRect(rect);
      super.dispatchDraw(canvas);
      canvas.restore();
    }
  }
}
