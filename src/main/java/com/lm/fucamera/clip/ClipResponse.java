/*
 * Holds one pending request for a clip region: it waits until acceptResponse gets a rectangle for
 * an equal clip with non-negative left, right, width and height, then stores a copy and clears the
 * volatile waiting flag, which readers on other threads then see.
 */
package com.lm.fucamera.clip;

import android.graphics.Rect;
import android.graphics.RectF;

public class ClipResponse {
    private static final Object LOCK = new Object();

    public RectF clipRect = null;
    private Rect responseRect = null;
    private volatile boolean waiting;

    public ClipResponse(RectF clip) {
        clipRect = new RectF(clip);
        waiting = true;
    }

    public boolean acceptResponse(Rect rect, RectF clip) {
        if (!clipRect.equals(clip)) {
            return false;
        }

        if (rect == null || rect.left < 0 || rect.right < 0 || rect.width() < 0 || rect.height() < 0) {
            return false;
        }

        responseRect = new Rect(rect);
        waiting = false;
        return true;
    }

    public boolean isWaiting() {
        return waiting;
    }

    public Rect getResponseRect() {
        return responseRect;
    }
}
