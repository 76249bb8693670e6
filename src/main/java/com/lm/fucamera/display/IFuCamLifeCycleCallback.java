/*
 * Hooks that match the three GLSurfaceView.Renderer callbacks, plus teardown and notice when a
 * recorder is attached or detached.
 */
package com.lm.fucamera.display;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * GL render lifecycle, called on the render thread.
 */
public interface IFuCamLifeCycleCallback {

    void onSurfaceCreated(GL10 gl, EGLConfig config);

    void onSurfaceChanged(GL10 gl, int width, int height);

    void onDrawFrame(GL10 gl);

    void onDestroy();

    void onRecorderAttached();

    void onRecorderDetached();
}
