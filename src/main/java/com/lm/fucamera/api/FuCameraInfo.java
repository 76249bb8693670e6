package com.lm.fucamera.api;

import android.graphics.Point;

/**
 * Filled by the camera when it opens; CameraSession hands out this same instance, so field changes
 * are shared.
 */
public class FuCameraInfo {
    //support for video recording
    public boolean recordingSupported;
    // support for front lighting while taking photos
    public boolean flashSupported;
    // support for auto focusing
    public boolean autoFocusSupported;
    // support for zooming
    public boolean zoomSupported;
    public boolean smoothZoomSupported;
    // rotation for the camera
    public int orientation;
    //whether it is facing front
    public boolean frontFacing;

    public Point pictureSize;

    public Point previewSize;
}
