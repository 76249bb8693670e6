/*
 * Lazily creates one shared DirectionDetector from FuCamDeviceConfig.disabled and the first
 * caller's context. Later calls return that same instance and ignore their context.
 */
package com.lm.fucamera.hardware;

import android.content.Context;

import com.lm.camerabase.config.FuCamDeviceConfig;
import com.lm.camerabase.detect.DirectionDetector;

public class DirectionDetectorMgr {
    private static DirectionDetector instance;

    private DirectionDetectorMgr() {
    }

    public static DirectionDetector getDetector(Context context) {
        if (instance == null) {
            instance = new DirectionDetector(FuCamDeviceConfig.disabled, context);
        }
        return instance;
    }
}
