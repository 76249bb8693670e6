/*
 * Stand-in for com.lm.fucamera.hardware.MTKKit, the probe for MediaTek camera chips (and their
 * zero-shutter-delay mode) of the camera library. The host has no such chip: both answers are no.
 */
package com.lm.fucamera.hardware;

public class MTKKit {
    public static final MTKKit instance = new MTKKit();

    public boolean isMtkChip() {
        return false;
    }

    public boolean supportsZsd() {
        return false;
    }
}
