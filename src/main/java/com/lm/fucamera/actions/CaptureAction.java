/*
 * Bundles one capture request: a bit mask of capture flags, an optional processor, a callback, a
 * live list of animation listeners, and an optional rectangle that can be set after construction.
 * The flag constants are distinct powers of two, so callers combine them with bitwise OR and query
 * them with hasFlag.
 */
package com.lm.fucamera.actions;

import android.graphics.RectF;

import com.lm.fucamera.display.IFuCamCaptureProcessor;
import com.lm.fucamera.display.IRender;
import com.lm.fucamera.display.TransitionAnimationController;

import java.util.ArrayList;
import java.util.List;

public class CaptureAction
{
    private RectF rect;

    public static final int CAPTURE_FLAG_NONE = 0;
    public static final int CAPTURE_FLAG_ONE = 1;
    public static final int CAPTURE_FLAG_TWO = 1 << 1;
    public static final int CAPTURE_FLAG_FOUR = 1 << 2;
    public static final int CAPTURE_FLAG_EIGHT = 1 << 3;
    /**
     * Bit mask built from the CAPTURE_FLAG_* constants; for example ONE | FOUR gives 5.
     */
    private final int captureFlags;
    private final IFuCamCaptureProcessor processor;
    private final IRender.CaptureCallback2 callback;
    private final List<TransitionAnimationController.AnimationListener> animationListeners = new ArrayList<>();

    public CaptureAction(final int captureFlagOne, final IRender.CaptureCallback2 callback) {
        // Shorthand for a capture with no processor; getProcessor() then returns null.
        this(captureFlagOne, null, callback);
    }

    public CaptureAction(final int captureFlags, final IFuCamCaptureProcessor processor,
            final IRender.CaptureCallback2 callback) {
        super();
        this.captureFlags = captureFlags;
        this.processor = processor;
        this.callback = callback;
    }

    public int getCaptureFlags() {
        return captureFlags;
    }

    public IFuCamCaptureProcessor getProcessor() {
        return processor;
    }

    public IRender.CaptureCallback2 getCallback() {
        return callback;
    }

    /**
     * Returns the list held by this action itself, so listeners added through it are seen by
     * whoever later reads it.
     */
    public List<TransitionAnimationController.AnimationListener> getAnimationListeners() {
        return animationListeners;
    }

    /**
     * True only when every bit of flag is set: with flags 3 (ONE | TWO), hasFlag(2) is true and
     * hasFlag(4) is false. hasFlag(CAPTURE_FLAG_NONE) is always true because 0 & x == 0.
     */
    public boolean hasFlag(final int flag) {
        return (captureFlags & flag) == flag;
    }

    public void setRect(final RectF rect) {
        this.rect = rect;
    }

    public RectF getRect() {
        return rect;
    }

    @Override
    public String toString() {
        return "CaptureAction{" +
                "mCaptureFlags=" + captureFlags +
                ", mProcessor=" + processor +
                ", mCallback=" + callback +
                '}';
    }
}
