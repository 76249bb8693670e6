/*
 * Holds one hand's type and bounding box; reset clears both so the object can be reused.
 */
package com.lm.camerabase.detect;

import android.graphics.Rect;

/**
 * 手部信息
 */
public class CvHand {
    public int handType;
    public Rect handRect = new Rect();

    public void reset() {
        handRect.set(0, 0, 0, 0);
        handType = 0;
    }
}
