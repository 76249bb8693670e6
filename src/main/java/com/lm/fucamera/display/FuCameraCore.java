/*
 * Ties a camera image provider, a display render and a GLSurfaceView-driven renderer together
 * behind one object that callers configure and tear down. The constructor builds a
 * CameraV1YuvImageProvider and a DisplayRender and hands both to a GLSurfaceRender; most public
 * setters then forward to one of these three. bindSurfaceView must run before anything is drawn.
 * It installs the GLSurfaceRender as the view's renderer and gives the DisplayRender a RenderHost
 * that routes redraw requests, GL-thread work and render mode to that view. The surface buffer
 * size is derived from the view size and the preview size, and releaseAll blocks its caller until
 * the GL thread has released the renderer.
 */
package com.lm.fucamera.display;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.opengl.GLSurfaceView;
import android.view.ViewTreeObserver;

import com.lm.camerabase.config.CoreConfig;
import com.lm.camerabase.detect.IFaceDetector;
import com.lm.camerabase.utils.FuCameraLog;
import com.lm.fucamera.api.CameraSession;
import com.lm.fucamera.clip.ClipPlans;
import com.lm.fucamera.recorder.IFuCamVideoRecorder;
import com.lm.fucamera.render.IFuCamFrameRender;
import com.lm.fucamera.render.NormalFuCamFrameRender;
import com.lm.fucv.FuCvDetector;

public class FuCameraCore {
    /**
     * Created once in the constructor from the image provider and display render, and shared with
     * the CameraSession built in getCameraSession.
     */
    protected final GLSurfaceRender glRender;
    /**
     * Gets its RenderHost only when a view is bound. Until then it has no route for redraw
     * requests or GL-thread work.
     */
    protected final IRender<RenderHost> displayRender;
    protected IImageProvider imageProvider;

    /**
     * This same instance is passed to DisplayRender at construction and returned by getCoreConfig.
     */
    protected CoreConfig coreConfig = new CoreConfig();
    protected GLSurfaceView glSurfaceView;
    protected CameraSession cameraSession;
    /**
     * Target box for the surface buffer, 720x1280 by default. setPreviewSize accepts only positive
     * values, so values set through it stay positive.
     */
    protected int previewWidth = DEFAULT_WIDTH;
    protected int previewHeight = DEFAULT_HEIGHT;

    /**
     * When true, updateSurfaceFixedSize leaves the buffer alone if the view already fits inside
     * the preview box.
     */
    private boolean autoFit = true;

    static final String TAG = "FuImageCore";
    static final int DEFAULT_WIDTH = 720, DEFAULT_HEIGHT = 1280;

    // constructor
    FuCameraCore(Context context) {
        // Delegates with isBackgroundTransparent set to false.
        this(context, false);
    }

    FuCameraCore(Context context, boolean isBackgroundTransparent) {
        // Throws IllegalStateException before any render object is built, so nothing half-built is
        // left on a device without ES 2.0.
        if (!isGlEs20Supported(context)) {
            throw new IllegalStateException("OpenGL ES 2.0 is not supported on this phone.");
        }

        imageProvider = new CameraV1YuvImageProvider();
        displayRender = new DisplayRender(coreConfig);
        // The PBO read-back uses GLES30 calls, so it is enabled only when the device also reports
        // ES 3.0; preview drawing does not depend on it.
        displayRender.setPboReadEnabled(isGlEs30Supported(context));
        glRender = new GLSurfaceRender(imageProvider, displayRender);
        // NormalFuCamFrameRender is the default frame render until setFrameRender replaces it.
        displayRender.setFrameRender(new NormalFuCamFrameRender());
        logBuildConfig();
    }

    /**
     * Lazily creates one CameraSession bound to glRender and returns that same session on later
     * calls.
     */
    public CameraSession getCameraSession() {
        if(cameraSession==null) {
            cameraSession = new CameraSession(glRender);
        }
        return cameraSession;
    }

    public void addLifeCycleCallback(IFuCamLifeCycleCallback cb) {
        glRender.setLifeCycleCallback(cb);
    }

    /**
     * reqGlEsVersion keeps the major version in the upper 16 bits, so 0x20000 is ES 2.0 and any
     * higher version also passes.
     */
    private boolean isGlEs20Supported(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ConfigurationInfo configurationInfo = activityManager.getDeviceConfigurationInfo();
        return configurationInfo.reqGlEsVersion >= 0x20000;
    }

    /**
     * Same check against ES 3.0. It is protected so subclasses can query it.
     */
    protected boolean isGlEs30Supported(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ConfigurationInfo configurationInfo = activityManager.getDeviceConfigurationInfo();
        return configurationInfo.reqGlEsVersion >= 0x30000;
    }

    /**
     * 绑定GLSurfaceView
     *
     * @param surfaceView
     */
    public void bindSurfaceView(GLSurfaceView surfaceView) {
        glSurfaceView = surfaceView;

        // GLSurfaceView requires the client version and config chooser to be set before
        // setRenderer, so these calls must stay above it.
        glSurfaceView.setEGLContextClientVersion(2);
        // 8-bit RGBA channels, a 16-bit depth buffer and no stencil. The holder format below
        // matches the alpha channel.
        glSurfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        glSurfaceView.getHolder().setFormat(PixelFormat.RGBA_8888);
        //如果是设置continuously，将会看到手机不断渲染的状态
        glSurfaceView.setRenderer(glRender);
        // In this mode frames are drawn only on request. The requestRender that follows draws the
        // first one.
        glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        glSurfaceView.requestRender();

        // Lets DisplayRender request redraws, run work on the GL thread and switch render mode
        // without holding the view itself.
        displayRender.setHost(new RenderHost() {
            @Override
            public void requestRender() {
                glSurfaceView.requestRender();
            }

            @Override
            public void queueEvent(Runnable runnable) {
                glSurfaceView.queueEvent(runnable);
            }

            @Override
            public void setMode(int mode) {
                glSurfaceView.setRenderMode(mode);
            }
        });

        // The view has no size until layout, so the buffer size is computed on the first global
        // layout.
        glSurfaceView.getViewTreeObserver().addOnGlobalLayoutListener(new OnSurfaceViewLayoutLsn());
    }

    public void setPreviewSize(int width, int height) {
        // Non-positive sizes are ignored and the previous preview size is kept. Otherwise the
        // buffer is recomputed at once, which does nothing if no view is bound yet.
        if (width <= 0 || height <= 0)
            return;
        previewWidth = width;
        previewHeight = height;
        updateSurfaceFixedSize();
    }

    class OnSurfaceViewLayoutLsn implements ViewTreeObserver.OnGlobalLayoutListener {

        @Override
        public void onGlobalLayout() {
            // Removing itself makes the listener run only once.
            glSurfaceView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            updateSurfaceFixedSize();
        }
    }

    /**
     * Sizes the surface buffer to fit inside previewWidth x previewHeight while keeping the view's
     * aspect ratio. The view then scales that buffer up to its layout size.
     */
    public void updateSurfaceFixedSize() {
        if(glSurfaceView==null) {
            return;
        }
        int width = glSurfaceView.getWidth();
        int height = glSurfaceView.getHeight();

        // A view that is not laid out yet (0x0) also returns here while autoFit is on.
        if (autoFit && width <= previewWidth && height <= previewHeight) //如果参数 尺寸已经小于 预览尺寸 不再做处理
            return;

        // A zero side reaches this point only when autoFit is off or the other side exceeds the
        // preview, and it falls back to the preview's side. Example: width 0 and height 1920 with
        // a 720x1280 preview give a ratio of 720/1920 = 0.375 and a 480x1280 buffer.
        if (width <= 0)
            width = previewWidth;

        if (height <= 0)
            height = previewHeight;

        int w, h;
        float sourceRatio = width * 1.0f / height;
        float fitRatio = previewWidth * 1.0f / previewHeight;
        // If the view is wider than the preview, width is pinned. Example: a 1080x1080 view with a
        // 720x1280 preview has ratio 1 > 0.5625, giving 720x720.
        if (sourceRatio > fitRatio) {
            w = previewWidth;
            h = (int) (previewWidth / sourceRatio);
        } else if (sourceRatio < fitRatio) {
            w = (int) (previewHeight * sourceRatio);
            h = previewHeight;
        } else {
            w = previewWidth;
            h = previewHeight;
        }

        glSurfaceView.getHolder().setFixedSize(w, h);
    }


    public void setVideoRecorder(IFuCamVideoRecorder recorder) {
        glRender.setVideoRecorder(recorder);
    }


    public void releaseRecorder() {
        glRender.releaseRecorder();
    }

    public void setDetectFlags(String flags) {
        if(imageProvider!=null) {
            imageProvider.setDetectFlags(flags);
        }
    }

    /**
     * 设置人脸检测回调
     */
    @Deprecated
    public void setDetectListener(IImageProvider.OnDetectLsn lsn) {
        imageProvider.setDetectListener(lsn);
    }

    public void setFaceDetectionListener(IFaceDetector.IExFaceDetectionListener listener) {
        // The listener goes to the shared FuCvDetector instance, not to this core's image
        // provider.
        FuCvDetector.getInstance().setExFaceDetectionListener(listener);
    }

    /**
     * Face-detect timeout in milliseconds.
     */
    public void setDetectTimeout(int timeout) {
        imageProvider.setDetectTimeout(timeout);
    }

    /**
     * Reads the size straight from the display render.
     */
    public Point getRenderSize() {
        return displayRender.getSurfaceSize();
    }

    public void setFaceLimit(int limit) {
        imageProvider.setFaceLimit(limit);
    }

    /**
     * 设置图像在surfaceview显示的缩放类型，是铺满surfaceview还是将图片放入到surfaceview
     */
    public enum ScaleType {
        CENTER_INSIDE,
        CENTER_CROP
    }


    public void setImageProviderCompat(FuCamImageProviderCompat cb) {
        imageProvider.setCompatCallback(cb);
    }

    public void requestRender() {
        // Does nothing until bindSurfaceView has stored a view.
        if (glSurfaceView != null) {
            glSurfaceView.requestRender();
        }
    }

    public enum PreviewType {
        SURFACE_TEXTURE,
        YUV
    }


    public void setFrameRender(IFuCamFrameRender render) {
        // A redraw is requested so the new frame render shows even though the view draws only on
        // request.
        displayRender.setFrameRender(render);
        requestRender();
    }

    public void setInputTexture(int texture) {
        displayRender.setInputTexture(texture);
    }

    public void setClearColor(int color) {
        glRender.setClearColor(color);
    }

    public void releaseAll() {
        FuCameraLog.i(TAG, "uninit all, surfaceView: " + glSurfaceView);
        // The lock and the one-element flag array let the queued Runnable signal back. The array
        // is used because captured locals must be effectively final.
        final Object lock = new Object();
        final boolean[] released = new boolean[1];
        if (glSurfaceView != null) {
            // glRender.release() is queued to run on the GL thread rather than called on the
            // caller's thread.
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    if(glRender!=null){
                        glRender.release();
                    }
                    synchronized (lock) {
                        released[0] = true;
                        lock.notifyAll();
                    }
                }
            });
        } else {
            // With no view there is no GL thread to wait for, so the wait below ends immediately.
            released[0] = true;
        }

        // 等待GL线程释放完成
        synchronized (lock) {
            try {
                // Looping on the flag covers a GL thread that finished before wait() began, and
                // also spurious wakeups. An interrupt ends the wait early without any further
                // action.
                while (!released[0]) {
                    lock.wait();
                }
            } catch (InterruptedException e) {
            }
        }
    }

    public void addLatestFrameListener(IImageProvider.OnLatestFrameFetchedListener listener) {
        imageProvider.setLatestFrameListener(listener);
    }

    public void removeLatestFrameListener(IImageProvider.OnLatestFrameFetchedListener listener) {
        imageProvider.removeLatestFrameListener(listener);
    }

    public void flushRender() {
        glRender.flushRender();
    }

    /**
     * 多文理层渲染
     * @param render
     */
    public void addFrameRender(IFuCamFrameRender render) {
        // Unlike setFrameRender, this queues the render on glRender as an added layer and requests
        // no redraw.
        glRender.queueFrameRender(render);
    }

    public float getPictureRatio() {
        // Reads the ratio through the renderer's own image provider.
        return glRender.getImageProvider().getPictureRatio();
    }

    public void setRenderVisible(boolean visible) {
        glRender.setRenderVisible(visible);
    }

    public void setClipPlans(ClipPlans c) {
        glRender.setClipPlans(c);
    }

    public PreviewType getPreviewType() {
        // Only an ITextureImageProvider reports SURFACE_TEXTURE. Any other provider reports YUV.
        if (imageProvider instanceof ITextureImageProvider) {
            return PreviewType.SURFACE_TEXTURE;
        } else {
            return PreviewType.YUV;
        }
    }

    public CoreConfig getCoreConfig() {
        return coreConfig;
    }

    private void logBuildConfig() {
        // Builds one multi-line block of fixed build metadata for four modules and logs it under
        // its own tag once per construction.
        StringBuilder b = new StringBuilder();
        b.append("**************************FuCamera BuildConfig begin**************************").append("\n");
        //camera
        {
            b.append("camerabase:").append("\n");
            b.append("[branch      ] ").append("feature/face_verify").append("\n");
            b.append("[revision    ] ").append("462").append("\n");
            b.append("[commitId    ] ").append("664b317abdad286b65cecb378ab5c96df5e38064").append("\n");
            b.append("[time        ] ").append("2018/10/29 20:09:50.571").append("\n");
            b.append("[versionName ] ").append("3.9.5.2-face-verify-SNAPSHOT").append("\n");
            b.append("\n");
        }

        //fucv
        {
            b.append("fucv:").append("\n");
            b.append("[branch      ] ").append("feature/face_verify").append("\n");
            b.append("[revision    ] ").append("462").append("\n");
            b.append("[commitId    ] ").append("664b317abdad286b65cecb378ab5c96df5e38064").append("\n");
            b.append("[time        ] ").append("2018/10/29 20:09:50.609").append("\n");
            b.append("[versionName ] ").append("3.9.5.2-face-verify-SNAPSHOT").append("\n");
            b.append("\n");
        }

        //cvlib
        {
            b.append("cvlib:").append("\n");
            b.append("[branch      ] ").append("feature/face_verify").append("\n");
            b.append("[revision    ] ").append("109").append("\n");
            b.append("[commitId    ] ").append("90956affd366852420fcb91a3e2b030ab64329c1").append("\n");
            b.append("[time        ] ").append("2018/10/29 19:41:02.684").append("\n");
            b.append("[versionName ] ").append("3.9.5.2-face-verify-SNAPSHOT").append("\n");
            b.append("\n");
        }

        //fucamera
        {
            b.append("fucamera:").append("\n");
            b.append("[branch      ] ").append("feature/face_verify").append("\n");
            b.append("[revision    ] ").append("462").append("\n");
            b.append("[commitId    ] ").append("664b317abdad286b65cecb378ab5c96df5e38064").append("\n");
            b.append("[time        ] ").append("2018/10/29 20:09:50.527").append("\n");
            b.append("[versionName ] ").append("3.9.5.2-face-verify-SNAPSHOT").append("\n");
        }

        b.append("**************************FuCamera BuildConfig end**************************").append("\n");
        FuCameraLog.i("FuCamera_BuildConfig", b.toString());

    }

    public void setAutoFit(boolean autoFit) {
        this.autoFit = autoFit;
        // A change takes effect at once because the buffer size is recomputed.
        this.updateSurfaceFixedSize();
    }
}
