package com.lm.fucamera.display;

import com.lm.fucamera.render.NormalFuCamFrameRender;

/**
 * The frame render that draws the processed frame onto the display surface as it is.
 */
public class FuCamDisplayFrameRender extends NormalFuCamFrameRender {

    public FuCamDisplayFrameRender() {
        super();
    }
}
