/*
 * A FrameLayout that hosts an ExGLSurfaceView and drives it through a FuCameraCore created in
 * init. The core is bound to the surface view during construction, so rendering is set up as soon
 * as this view exists. Most interface methods forward either to the core or to the surface view.
 * When the surface view reports that it is detaching from the window, onDetached pauses it and
 * then releases the core, after which the core reference is null.
 */
package com.lm.fucamera.display;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.lm.camerabase.monitor.FuCamEvent;
import com.lm.camerabase.monitor.FuCameraMonitor;
import com.lm.camerabase.utils.FuCameraLog;
import com.lm.fucamera.render.IFuCamFrameRender;

/**
 * FuCameraView
 */
public class FuCameraView extends FrameLayout
        implements ExGLSurfaceView.OnDetachingFromWindowListener, IFuCameraView {

    private ExGLSurfaceView glSurfaceView;
    private FuCameraCore fuCameraCore;

    static final String TAG = "FuCameraView";

    public FuCameraView(Context context) {
        super(context);
        init(context, null);
    }

    public FuCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }


    @Override
    public void setFaceDetectListener(IImageProvider.OnDetectLsn lsn) {
        fuCameraCore.setDetectListener(lsn);
    }

    private void init(Context context, AttributeSet attr) {
        /*------ 执行GLSurfaceView核心初始化操作 start ------*/
        FuCameraMonitor.getInstance().getEventReporter().report(FuCamEvent.create(0));
        // The inner surface view receives this layout's attributes.
        glSurfaceView = new ExGLSurfaceView(context,  attr);
        this.addView(glSurfaceView);

        // The FuCameraCore constructor throws on devices without ES 2.0, so constructing this view
        // fails there too.
        fuCameraCore = new FuCameraCore(getContext());
        fuCameraCore.bindSurfaceView(glSurfaceView);
        glSurfaceView.setOnDetachingFromWindowListener(this);
        FuCameraMonitor.getInstance().getEventReporter().report(FuCamEvent.create(1));
        /*------ 执行GLSurfaceView核心初始化操作 end ------*/
    }

    @Override
    public void runOnGLThread(Runnable runnable) {
        // A null runnable or a missing surface view makes this a no-op.
        if (glSurfaceView != null && runnable != null) {
            glSurfaceView.queueEvent(runnable);
        }
    }

    @Override
    public FuCameraCore getFuCameraCore() {
        return fuCameraCore;
    }

    @Override
    public void setFrameRender(IFuCamFrameRender render) {
        fuCameraCore.setFrameRender(render);
        requestRender();
    }

    @Override
    public void requestRender() {
        glSurfaceView.requestRender();
    }

    @Override
    public void onPause() {
        FuCameraLog.i(TAG, "pause gpuimage view and destroy filters");
        glSurfaceView.onPause();
    }

    @Override
    public void onResume() {
        glSurfaceView.onResume();
    }

    @Override
    public float getPictureRatio() {
        return fuCameraCore.getPictureRatio();
    }

    @Override
    public void destroyAll() {
        if (fuCameraCore != null) {
            // releaseAll blocks until the GL thread has released the renderer. Clearing the
            // reference turns repeat calls into no-ops, and the methods that use the core must not
            // be called afterward.
            fuCameraCore.releaseAll();
            fuCameraCore = null;
        }
    }

    @Override
    public void onDetached(View view) {
        FuCameraLog.i(TAG, "onDetaching release all~~");
        // Runs on detach: pauses the surface view first, then destroys the core.
        onPause();
        destroyAll();
    }
}
