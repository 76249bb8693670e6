/*
 * Message event identified by its ID, with public face-point and center-point fields that callers
 * fill after construction.
 */
package com.lm.fucamera.events;

import android.graphics.Point;
import android.graphics.PointF;

import com.lm.camerabase.event.FuCamMessageEvent;

public class OnFaceDetectEvent extends FuCamMessageEvent {
    public static final String ID = "OnFaceDetectEvent";

    public PointF[] facePoints;
    public Point centerPoint;


    public OnFaceDetectEvent() {
        super(ID);
    }
}
