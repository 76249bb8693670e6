/*
 * Plays a 300 ms pop on a view, running both scale axes together from 0 up to 1.1 and back to 1,
 * so the view grows in with a slight overshoot.
 */
package com.valdevan.faceim.gallery.multi;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

class AnimateManager {
    static void playScaleAnimation(View view) {
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(view, "scaleX", 0, 1.1F, 1);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(view, "scaleY", 0, 1.1F, 1);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(300L);
        animatorSet.playTogether(scaleXAnim, scaleYAnim);
        animatorSet.start();
    }
}
