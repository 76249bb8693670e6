/*
 * Holds one detected face: its bounding rectangle and its yaw, pitch and roll angles, with
 * toString for logging.
 */
package com.valdevan.faceim.service.cv;

import android.graphics.Rect;

public class Face {

    /** 人脸矩形:(Rect[left, top, right, bottom]) */
    public final Rect rect;

    /** Yaw方向角度 */
    public final float yaw;

    /** Pitch方向角度 **/
    public final float pitch;

    /** Roll方向角度 **/
    public final float roll;

    /**
     * Stores the given Rect itself rather than a copy, so later changes to it show through this
     * object.
     */
    public Face(Rect rect, float yaw, float pitch, float roll) {
        this.rect = rect;
        this.yaw = yaw;
        this.pitch = pitch;
        this.roll = roll;
    }

    @Override
    public String toString() {
        return "Face{" +
                "rect=" + rect +
                ", yaw=" + yaw +
                ", pitch=" + pitch +
                ", roll=" + roll +
                '}';
    }
}
