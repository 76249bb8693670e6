/*
 * Holds shared integer index constants for the camera module.
 */
package com.lm.fucamera.common;

public class FuCamConstants {
    public static final int INDEX_0 = 0;
    public static final int INDEX_1 = 1;
    public static final int INDEX_2 = 2;
}
