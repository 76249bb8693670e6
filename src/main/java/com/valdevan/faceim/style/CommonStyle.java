package com.valdevan.faceim.style;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shared look of the app's buttons.
 */
public class CommonStyle {
    private static final float PRESSED_SCALE = 0.95f;
    private static final int PRESS_DURATION = 100;

    private CommonStyle() {
    }

    /**
     * Gives a button the app's press feedback: it shrinks a little while held and springs back on
     * release. Clicks still reach the button's own listener.
     */
    @SuppressLint("ClickableViewAccessibility")
    public static void setButtonStyle(View button, Context context) {
        button.setOnTouchListener((v, event) -> {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                v.animate().scaleX(PRESSED_SCALE).scaleY(PRESSED_SCALE).setDuration(PRESS_DURATION).start();
            } else if (event.getActionMasked() == MotionEvent.ACTION_UP
                    || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                v.animate().scaleX(1f).scaleY(1f).setDuration(PRESS_DURATION).start();
            }
            return false;
        });
    }

    /**
     * A tapped button's feedback: a quick shrink and spring back.
     */
    public static void animateClick(View view, Context context) {
        view.animate().scaleX(PRESSED_SCALE).scaleY(PRESSED_SCALE).setDuration(PRESS_DURATION)
                .withEndAction(() -> view.animate().scaleX(1f).scaleY(1f).setDuration(PRESS_DURATION).start())
                .start();
    }

    public static void playClickAnimation(View view, Context context) {
        animateClick(view, context);
    }

    public static void showClickFeedback(View view, Context context) {
        animateClick(view, context);
    }
}
