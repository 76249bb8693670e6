package com.lm.camerabase.event;

/**
 * Returning true from onEvent stops FuCamEventBus from passing the event to later handlers.
 */
public interface IFuCamEventHandler {
    boolean onEvent(FuCamMessageEvent event);
}
