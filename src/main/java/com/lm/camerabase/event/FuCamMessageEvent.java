/*
 * An event that carries only the id string used to select its handlers.
 */
package com.lm.camerabase.event;

public class FuCamMessageEvent {
    final String id;

    public FuCamMessageEvent(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
