package com.lm.fucamera.display;

import com.lm.camerabase.safe.SafePixels;

/**
 * An image provider that hands the render whole texture buffers (CameraV1TextureImageProvider)
 * rather than one texture per read.
 */
public interface ITextureImageProvider {

    SafePixels getCurrentPixels();

    SafePixels pollReadyBuffer();

    void notifyPendingFrames();
}
