/*
 * Callbacks that GLTextureView calls on its GL thread while its EGL context is current.
 */
package com.lm.camerabase.display;

public interface Renderer {

    void onSurfaceCreated();

    void onDrawFrame();

    void onSurfaceDestroyed();

    void onSurfaceChanged(int width, int height);

}
