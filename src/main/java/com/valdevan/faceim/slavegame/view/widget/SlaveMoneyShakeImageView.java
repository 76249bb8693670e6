/*
 * Plays a frame animation as this image view's background to show a shaking money pack. startShake
 * installs and starts the animation, stopShake stops it and drops the reference, and isShaking
 * reports whether the remembered drawable is still running.
 */
package com.valdevan.faceim.slavegame.view.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.valdevan.faceim.slavegame.R;

public class SlaveMoneyShakeImageView extends AppCompatImageView {
    private AnimationDrawable animation;

    public SlaveMoneyShakeImageView(Context context) {
        super(context);
    }

    public SlaveMoneyShakeImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SlaveMoneyShakeImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void startShake() {
        setBackgroundResource(R.drawable.money_pack_anim);
        // The cast requires the resource to inflate to an AnimationDrawable; each call installs a
        // new background and tracks only that one.
        animation = (AnimationDrawable) getBackground();
        animation.start();
    }

    public void stopShake() {
        if (null != animation) {
            // Stopping leaves the background in place, so the current frame stays visible.
            animation.stop();
            animation = null;
        }
    }

    public boolean isShaking() {
        return null != animation ? animation.isRunning() : false;
    }
}
