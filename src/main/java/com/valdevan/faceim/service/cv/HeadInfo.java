/*
 * Result for one detected head: feature vector, bounding rect, landmark points and roll angle. The
 * fields are final, but the arrays and Rect are stored by reference and can still change.
 */
package com.valdevan.faceim.service.cv;

import android.graphics.PointF;
import android.graphics.Rect;

public class HeadInfo {

    public final float[] features;

    public final Rect rect;

    public final PointF[] landmarks;

    public final float roll;

    public HeadInfo(float[] features, Rect rect, PointF[] landmarks, float roll) {
        this.features = features;
        this.rect = rect;
        this.landmarks = landmarks;
        this.roll = roll;
    }

}
