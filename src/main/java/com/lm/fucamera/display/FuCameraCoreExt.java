/*
 * Adapts FuCameraCore to a FuCameraTextureView, which runs its own GL thread and calls back
 * through the Renderer interface instead of GLSurfaceView. bindTextureView points the display
 * render's host at the texture view. setGLContext must store the GL and EGLConfig first; until
 * then the Renderer callbacks do nothing. After that, each callback forwards to the shared
 * GLSurfaceRender. setPreviewSize here only records the view size passed along with each surface
 * change; it never resizes a surface buffer.
 */
package com.lm.fucamera.display;

import android.content.Context;
import android.opengl.GLES20;

import com.lm.camerabase.display.Renderer;
import com.lm.camerabase.utils.FuCameraLog;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL;
import javax.microedition.khronos.opengles.GL10;

public class FuCameraCoreExt extends FuCameraCore implements Renderer {
    private GL mGL;
    private EGLConfig mEglConfig;
    private FuCameraTextureView textureView;
    /**
     * View size passed to onSurfaceChangedWithSize, 480x864 until setPreviewSize changes it.
     */
    private int viewWidth = 480;
    private int viewHeight = 864;

    // constructor
    public FuCameraCoreExt(Context context) {
        // Delegates with isBackgroundTransparent set to true.
        super(context, true);
    }

    public void bindTextureView(FuCameraTextureView tv) {
        textureView = tv;
        // Routes host requests to the texture view's own GL thread and render mode instead of a
        // GLSurfaceView.
        displayRender.setHost(new RenderHost() {
            @Override
            public void requestRender() {
                textureView.requestRender();
            }

            @Override
            public void queueEvent(Runnable runnable) {
                textureView.runOnGLThread(runnable);
            }

            @Override
            public void setMode(int mode) {
                textureView.setRenderMode(mode);
            }
        });
    }

    /**
     * Until this runs, onSurfaceCreated, onSurfaceChanged and onDrawFrame skip their work because
     * they check both values.
     */
    public void setGLContext(GL gl, EGLConfig config) {
        mGL = gl;
        mEglConfig = config;
    }

    @Override
    public void setPreviewSize(int width, int height) {
        viewWidth = width;
        viewHeight = height;
    }

    public void releaseImageProvider() {
        // The provider is released on the calling thread first. Its GL resources are freed on the
        // texture view's GL thread, and that step is skipped when no view is bound.
        imageProvider.release();
        if (textureView != null) {
            textureView.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    imageProvider.releaseGlResources();
                }
            });
        }
    }

    @Override
    public void requestRender() {
        if (textureView != null) {
            textureView.requestRender();
        }
    }

    @Override
    public void releaseAll() {
        FuCameraLog.i(TAG, "uninit all");
        if (textureView != null) {
            imageProvider.release();
            textureView.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    if (glRender != null) {
                        glRender.release();
                    }
                }
            });
        }
    }

    @Override
    public void onSurfaceCreated() {
        if (glRender != null && mGL != null && mEglConfig != null) {
            glRender.onSurfaceCreated((GL10) mGL, mEglConfig);
        }
    }

    @Override
    public void onSurfaceChanged(int width, int height) {
        if (glRender != null && mGL != null && mEglConfig != null) {
            glRender.onSurfaceChangedWithSize((GL10) mGL, width, height, viewWidth, viewHeight);
        }

        // Drawing right after a size change shows the new size without a separate request.
        onDrawFrame();
    }

    @Override
    public void onDrawFrame() {
        if (glRender != null && mGL != null && mEglConfig != null) {
            glRender.onDrawFrame((GL10) mGL);
            // glFinish blocks until the queued GL commands complete, so the frame is done before
            // the callback returns.
            GLES20.glFinish();
        }
    }

    @Override
    public void onSurfaceDestroyed() {
        if (glRender != null) {
            glRender.release();
        }
    }
}
