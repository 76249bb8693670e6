/*
 * Declares the frame render contract: init, sizing, per-frame onFrameBegin and drawFrame from a
 * texture and vertex and texture-coordinate buffers into a framebuffer, callbacks for face
 * results, rotation and resource path, pause and resume, and destroy.
 */
package com.lm.fucamera.render;

import com.lm.camerabase.detect.FaceDetectResult;

import java.nio.FloatBuffer;

public interface IFuCamFrameRender {
    String previewTag = "preview";
    String captureTag = "capture";

    void init();
    boolean isInitialized();
    void setSize(int width,int height);
    void onFrameBegin();
    void drawFrame(int fboId, int texture,FloatBuffer vertex,FloatBuffer textureBuffer);
    void setRotation(int rotation);
    void destroy();
    void onFaceDetected(FaceDetectResult faceinfo, int width, int height);
    void setPath(String resourceName);
    void resume();
    void pause();

}
