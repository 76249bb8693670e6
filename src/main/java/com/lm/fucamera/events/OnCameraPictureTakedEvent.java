/*
 * Message event that carries no data beyond its ID, which it hands to the base constructor.
 */
package com.lm.fucamera.events;

import com.lm.camerabase.event.FuCamMessageEvent;

public class OnCameraPictureTakedEvent extends FuCamMessageEvent {
    public static final String ID = "OnCameraPictureTakedEvent";

    public OnCameraPictureTakedEvent() {
        super(ID);
    }
}
