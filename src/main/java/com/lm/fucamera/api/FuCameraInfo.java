package com.lm.fucamera.api;

import android.graphics.Point;

/**
 * Filled by the camera when it opens; CameraSession hands out this same instance, so field changes
 * are shared.
 */
public class FuCameraInfo {
    // support for metering areas
    public boolean meteringSupported;
    // whether it is facing front
    public boolean frontFacing;
    // whether zero shutter lag is enabled
    public boolean zslEnabled;
    // support for zooming
    public boolean zoomSupported;
    public boolean torchSupported;
    // rotation for the camera
    public int orientation;
    // whether a picture size is set
    public boolean hasPictureSize;

    public Point pictureSize;

    public Point previewSize;
}
