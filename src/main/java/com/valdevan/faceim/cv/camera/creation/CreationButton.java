/*
 * A Lottie-animated shutter button that turns a tap into a photo request and a long press into a
 * video recording, with the animation playing while recording. A long press asks the callback's
 * canStart; only if that returns true is the recording flag set and the animation played. Lifting
 * the finger, a cancelled touch, or the animation reaching its end all go through stopRecording,
 * which reports onStop to the callback. setType decides which gestures are accepted. setCallback
 * must run before any touch, because every listener calls the callback without a null check.
 */
package com.valdevan.faceim.cv.camera.creation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;

public class CreationButton extends LottieAnimationView {

    private ICallback callback;

    /**
     * True only between a successful onStart and the next stopRecording or clear. Because
     * stopRecording checks it, onStop is reported once per recording even when both the finger
     * release and the animation end arrive.
     */
    private boolean recording = false;

    private int mType;

    public CreationButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setAnimation("creation_button.json");
        setOnClickListener(new OnClick());
        setOnLongClickListener(new OnLongClick());
        setOnTouchListener(new OnTouch());
        addAnimatorListener(new AnimatorListener());
    }

    private void onStart() {
        if (!callback.canStart()) {
            return;
        }

        recording = true;
        playAnimation();
    }

    private boolean stopRecording() {
        if (!recording) {
            return false;
        }
        // The flag is cleared before cancelAnimation, so any end callback that the cancel produces
        // finds recording false and returns early.
        recording = false;
        cancelAnimation();
        callback.onStop();
        return true;
    }

    void setType(int type){
        mType = type;
    }

    void clear() {
        recording = false;
        cancelAnimation();
        // Rewinds the animation to its first frame so the next recording starts from zero
        // progress.
        setProgress(0);
    }

    void setCallback(ICallback callback) {
        this.callback = callback;
    }

    private class OnClick implements OnClickListener {
        @Override
        public void onClick(View v) {
            // type 2 allows both photos and videos
            if (mType == 2 || mType == CreationHandler.TYPE_IMAGE){
                callback.onCaptureClick();
            }else{
                Toast.makeText(getContext(),"不支持拍摄照片",Toast.LENGTH_SHORT).show();
            }
        }
    }

    private class OnLongClick implements OnLongClickListener {
        @Override
        public boolean onLongClick(View v) {
            if (mType == 2 || mType == CreationHandler.TYPE_VIDEO){
                onStart();
                return true;
            }else {
                Toast.makeText(getContext(),"不支持录制视频",Toast.LENGTH_SHORT).show();
                return false;
            }
        }
    }

    private class OnTouch implements OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int status = event.getAction();
            // The event is consumed only when a recording was actually stopped. Other touches
            // return false, so the click and long-click listeners still receive them. Because of
            // short-circuiting, stopRecording runs only on UP or CANCEL.
            return (status == MotionEvent.ACTION_UP || status == MotionEvent.ACTION_CANCEL) && stopRecording();
        }
    }

    private class AnimatorListener extends AnimatorListenerAdapter {
        @Override
        public void onAnimationEnd(Animator animation) {
            // The animation's length therefore caps how long a single recording can last.
            stopRecording();
        }
    }

    interface ICallback {
        boolean canStart();
        void onStop();
        void onCaptureClick();
    }
}
