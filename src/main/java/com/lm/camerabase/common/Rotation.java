/*
 * Maps between the four enum steps and degree values. fromInt first folds any int, negatives
 * included, into 0..359. Anything not exactly 90, 180 or 270 becomes NORMAL.
 */
package com.lm.camerabase.common;

/**
 * A rotation in steps of 90 degrees.
 */
public enum Rotation {
    NORMAL, ROTATION_90, ROTATION_180, ROTATION_270;

    public int asInt() {
        switch (this) {
            case ROTATION_90:
                return 90;
            case ROTATION_180:
                return 180;
            case ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }

    public static Rotation fromInt(int rotation) {
        // A double modulo keeps negatives in range: -90 % 360 is -90, plus 360 is 270, so -90 maps
        // to ROTATION_270, while 45 falls to NORMAL.
        switch (((rotation % 360) + 360) % 360) {
            case 90:
                return ROTATION_90;
            case 180:
                return ROTATION_180;
            case 270:
                return ROTATION_270;
            default:
                return NORMAL;
        }
    }
}
