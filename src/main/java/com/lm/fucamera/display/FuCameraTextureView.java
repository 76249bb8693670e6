/*
 * A TextureView-based camera view that creates its own FuCameraCoreExt and acts as that core's GL
 * host. init registers this view as its surface texture listener, binds the core to it and sets
 * the core as the renderer. When the create message arrives, handleCreateMsg gives the core the
 * view's GL and EGLConfig before invoking the surface callbacks, which stay inert until that
 * hand-off. Most other methods forward to the core; pause and resume do no GL work here.
 */
package com.lm.fucamera.display;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;

import com.lm.camerabase.display.GLTextureView;
import com.lm.camerabase.monitor.FuCamEvent;
import com.lm.camerabase.monitor.FuCameraMonitor;
import com.lm.camerabase.utils.FuCameraLog;
import com.lm.fucamera.render.IFuCamFrameRender;

public class FuCameraTextureView extends GLTextureView
        implements IFuCameraView {

    /**
     * Assigned in init, which every constructor calls, so it is set before any other method can
     * run.
     */
    private FuCameraCoreExt mFuImage;

    public FuCameraTextureView(Context context) {
        super(context);
        init();
    }

    public FuCameraTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FuCameraTextureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @Override
    public void setFaceDetectListener(IImageProvider.OnDetectLsn lsn) {
        mFuImage.setDetectListener(lsn);
    }

    @Override
    public void init() {
        /*------ 执行GLTextureView核心初始化操作 start ------*/
        FuCameraMonitor.getInstance().getEventReporter().report(FuCamEvent.create(0));
        setSurfaceTextureListener(this);

        // A non-opaque view lets content behind it show through transparent pixels.
        setOpaque(false);

        mFuImage = new FuCameraCoreExt(getContext());
        // The core is bound before setRender, so host calls made during rendering reach this view.
        mFuImage.bindTextureView(this);
        setRender(mFuImage);
        FuCameraMonitor.getInstance().getEventReporter().report(FuCamEvent.create(1));
        /*------ 执行GLTextureView核心初始化操作 end ------*/
    }

    @Override
    public FuCameraCore getFuCameraCore() {
        return mFuImage;
    }

    @Override
    public void setFrameRender(IFuCamFrameRender render) {
        mFuImage.setFrameRender(render);
        requestRender();
    }

    @Override
    public void onPause() {
        // Only logs; rendering is not stopped.
        FuCameraLog.i("GLTextureView", "pause gpuimage view and destroy filters");
    }

    @Override
    public void onResume() {

    }

    @Override
    public float getPictureRatio() {
        return mFuImage.getPictureRatio();
    }

    @Override
    public void destroyAll() {
        if (mFuImage != null) {
            // FuCameraCoreExt.releaseAll queues the GL release and returns without waiting for it.
            mFuImage.releaseAll();
        }
    }

    @Override
    public void handleCreateMsg(GLTextureView glThreadManager, Message msg) {
        GLTextureView.Create create = (GLTextureView.Create) msg.obj;
        // initGL creates the context first. The core then receives mGL and mEglConfig, because the
        // surface callbacks below skip their work while those are null.
        glThreadManager.initGL(create.texture);
        glThreadManager.clear();

        if (mFuImage != null) {
            mFuImage.setGLContext(mGL, mEglConfig);
        }
        // Calls the renderer set in init: created first, then sized to the texture's dimensions.
        glThreadManager.getRender().onSurfaceCreated();
        glThreadManager.getRender().onSurfaceChanged(create.size.width, create.size.height);
        requestRender();
    }

    @Override
    public void handleChangeMsg(GLTextureView glThreadManager, Message msg) {
        super.handleChangeMsg(glThreadManager, msg);
        // Requests a redraw after the parent has handled the size change.
        requestRender();
    }
}
