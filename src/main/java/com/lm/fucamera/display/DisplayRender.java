/*
 * Drives drawing on the GL thread: every `drawTexture` call first runs queued frame events, then
 * one-shot interceptors, then any running transition animation, and only then draws the live frame
 * from the image provider through the current frame render. Capture requests (`capture`,
 * `renderPicture`, `pauseRender`) render a still image offscreen into `cacheFbo`, optionally
 * through processor-supplied capture and preview renders. While `renderingBitmap` is set, that
 * cache is redrawn in place of live frames until `clearDrawingCache` or `setClearColor` drops it.
 * Other threads only post into synchronized queues, which are read on the render thread. `init`
 * must run on that thread before anything is drained, because `drainEvents` works only while
 * `threadState` is `STATUS_RESUMING`.
 */
package com.lm.fucamera.display;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.support.annotation.NonNull;
import android.util.Log;
import android.util.Pair;

import com.bytedance.cv.BeautyEngine;
import com.lm.camerabase.common.BitmapInfo;
import com.lm.camerabase.common.FuCamFBO;
import com.lm.camerabase.common.Rotation;
import com.lm.camerabase.config.CoreConfig;
import com.lm.camerabase.config.FuCamDeviceConfig;
import com.lm.camerabase.config.FuCameraGlobal;
import com.lm.camerabase.detect.CvBoundMask;
import com.lm.camerabase.detect.CvFace;
import com.lm.camerabase.detect.CvHand;
import com.lm.camerabase.detect.DirectionDetector;
import com.lm.camerabase.detect.FaceDetectResult;
import com.lm.camerabase.monitor.FuCamEvent;
import com.lm.camerabase.monitor.FuCameraMonitor;
import com.lm.camerabase.safe.SafePixels;
import com.lm.camerabase.utils.FilterConstants;
import com.lm.camerabase.utils.FuCameraLog;
import com.lm.camerabase.utils.GeometryUtils;
import com.lm.camerabase.utils.JniEntry;
import com.lm.camerabase.utils.JniYuvEntry;
import com.lm.camerabase.utils.OpenGlUtils;
import com.lm.fucamera.actions.CaptureAction;
import com.lm.fucamera.display.utils.TextureRotationUtil;
import com.lm.fucamera.hardware.DirectionDetectorMgr;
import com.lm.fucamera.monitor.TakePictureMonitor;
import com.lm.fucamera.render.IFuCamFrameRender;
import com.lm.fucamera.render.NormalFuCamFrameRender;
import com.lm.fucamera.render.TransitionAnimationRender;
import com.lm.fucamera.safe.CameraTextureBuffer;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.Callable;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * 核心渲染器，负责渲染图片显示
 */

public class DisplayRender implements IImageProvider.OnFrameAvailableListener, IRender {

    private static final String TAG = "DisplayRender";
    /*渲染线程*/
    private WeakReference<Thread> renderThread;

    /*图片提供者*/
    private IImageProvider imageProvider;

    /**
     * Point copy of the surface size, built in `setViewSize`; it stays null until the first size
     * is set, and `getSurfaceSize` returns it as is.
     */
    private Point surfaceSize;
    /**
     * Size of the on-screen target; offscreen passes resize the frame render to the image size and
     * must set it back to these values afterwards.
     */
    private int surfaceWidth;
    private int surfaceHeight;

    /*正在渲染图片*/
    private volatile boolean renderingBitmap = false;

    /*cache fbo*/
    private FuCamFBO cacheFbo;

    /*PBOSync*/
    private FuCamPBOSyncReader pboReader;
    /*history texture buffer*/
    private CameraTextureBuffer lastBuffer = null;

    /**
     * Draws the cache texture to a target; created lazily by `ensureCacheRender` at the surface
     * size of that moment and freed together with the cache.
     */
    private NormalFuCamFrameRender cacheRender;

    /**
     * Holds an FBO snapshot of the last preview frame taken by `startTransitionFromPreview`; when
     * it is non-null, `renderBitmap` shows the capture through a transition instead of a plain
     * `renderCache`.
     */
    private TransitionAnimationRender transitionRender;

    /**
     * While this is non-null, `drawTexture` only ticks it and draws nothing else, so live preview
     * stays frozen until `clearDrawingCache` releases it.
     */
    private TransitionAnimationController transitionController;

    /*FaceDetectResult*/
    private FaceDetectResult faceDetectResult;
    /*渲染事件*/
    private final Queue<Pair<Integer, Object>> frameEvents;

    /*待执行的渲染事件*/
    private final Queue<Pair<Integer, Object>> pendingEvents;

    /**
     * One-shot callables queued from any thread and run at the next `drawTexture`; if any of them
     * returns true, that frame's normal drawing is skipped.
     */
    private final Queue<Callable<Boolean>> interceptors;

    /**
     * Full-screen quad corners kept in a direct, native-order buffer, because GL reads vertex data
     * from native memory in native byte order.
     */
    private final FloatBuffer vertexBuffer;
    /**
     * Texture coordinates from `TextureRotationUtil` for `Rotation.NORMAL` with the flags false
     * and true; shared by every draw call in this class.
     */
    private final FloatBuffer textureBuffer;

    /**
     * Used when `renderVisible` is true; it is replaced only by an `EVENT_SET_FRAME_RENDER` event
     * on the render thread, so a new render is never set up on a caller's thread.
     */
    private volatile IFuCamFrameRender visibleFrameRender;
    /**
     * A plain `FuCamDisplayFrameRender`, rebuilt on every surface size change, used in place of
     * the visible render when `renderVisible` is false.
     */
    private volatile IFuCamFrameRender hiddenFrameRender;
    /**
     * Event codes: immediate events run from the frame queue, deferred ones from either queue, and
     * frame-render changes are coalesced so that only the newest pending one survives.
     */
    private static final int EVENT_RUN_IMMEDIATE = 0;
    private static final int EVENT_RUN_DEFERRED = 1;
    private static final int EVENT_SET_FRAME_RENDER = 2;

    private static final int STATUS_UNKNOWN = -1;
    private static final int STATUS_RESUMING = 0;
    private static final int STATUS_PAUSED = 1;
    /**
     * Set to resuming by `init` and to paused by `release`; `drainEvents` stops handing out events
     * once it leaves resuming.
     */
    private int threadState = STATUS_UNKNOWN;

    /**
     * When this equals 1 and faces were found, `doRender` maps the face points into the central
     * box through `scaleFaceResult` before drawing.
     */
    private int inputTexture;

    /**
     * Bit flags: `drawCacheOrClear` tests only the `VISIBILITY_CACHED` bit, while
     * `clearDrawingCache` acts only when the whole state equals `VISIBILITY_ACTIVE`.
     */
    private static final int VISIBILITY_ACTIVE = 1;
    private static final int VISIBILITY_CACHED = 1 << 1;

    /**
     * Chooses between the visible and the hidden frame render in `currentFrameRender`.
     */
    private boolean renderVisible = true;
    private AtomicInteger visibilityState = new AtomicInteger(VISIBILITY_ACTIVE);
    /**
     * Read only in `createCacheFbo`; a PBO reader is built only when this is true and
     * `FuCamDeviceConfig.enabled` is false.
     */
    private boolean pboReadEnabled;
    /**
     * Coalesces `requestRender` calls. It is set when a request is forwarded and cleared when a
     * frame ends on most paths; `pause` sets it so frame-available requests are dropped until it
     * is cleared again.
     */
    private AtomicBoolean renderRequested = new AtomicBoolean(false);
    private CoreConfig coreConfig;
    private DirectionDetector directionDetector;

    /**
     * `requestRender` and `requestRenderFrame` call this without a null check, so it must be set
     * before either runs.
     */
    private RenderHost renderHost;

    /**
     * Builds the queues and the direct GL buffers; no GL call is made here. It also takes the
     * device direction detector and preallocates the shared face result. `threadState` stays
     * unknown, so events can queue up but none run before `init`.
     */
    public DisplayRender(CoreConfig coreConfig) {
        this.coreConfig = coreConfig;
        this.inputTexture = 0;
        this.frameEvents = new LinkedList<>();
        this.pendingEvents = new LinkedList<>();
        this.interceptors = new LinkedList<>();

        // 4 bytes per float; `position(0)` then rewinds the buffer so GL reads from its first
        // corner.
        vertexBuffer = ByteBuffer
                .allocateDirect(FilterConstants.NDC_CORNERS.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        vertexBuffer.put(FilterConstants.NDC_CORNERS).position(0);

        float[] coords = TextureRotationUtil.getRotation(Rotation.NORMAL, false, true);
        textureBuffer = ByteBuffer
                .allocateDirect(coords.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        textureBuffer.put(coords).position(0);

        directionDetector = DirectionDetectorMgr.getDetector(FuCameraGlobal.getContext());
        initDetectResult();
        threadState = STATUS_UNKNOWN;
    }

    /**
     * Appends under the queue lock. For a frame-render change it first removes every earlier
     * queued change, so `setFrameRender(A)` then `setFrameRender(B)` before the next frame applies
     * only B, and A is never initialised.
     */
    private void postFrameEvent(int op, Object runnable) {
        Pair pair = new Pair(op, runnable);
        synchronized (frameEvents) {
            if (EVENT_SET_FRAME_RENDER == op) {
                Pair tmp;
                for (Iterator i = frameEvents.iterator(); i.hasNext(); ) {
                    tmp = (Pair) i.next();
                    if (tmp != null && (int) tmp.first == op) {
                        i.remove();
                    }
                }
            }
            frameEvents.add(pair);
        }
    }

    /**
     * No coalescing here; these events are drained only after a live frame has been drawn in
     * `drawTexture`.
     */
    private void postPendingEvent(int op, Object runnable) {
        Pair pair = new Pair(op, runnable);
        synchronized (pendingEvents) {
            pendingEvents.add(pair);
        }
    }

    /**
     * Copies the queue and clears it under the lock, then runs the copy outside the lock.
     * Runnables can therefore post new events without deadlock, and those land in the next frame.
     * If `threadState` leaves resuming partway through, the rest of the copy is dropped, because
     * the source queue was already cleared.
     */
    private void drainEvents(Queue<Pair<Integer, Object>> events) {
        Queue<Pair<Integer, Object>> tmpEvents;
        synchronized (events) {
            if (events.isEmpty()) {
                tmpEvents = null;
            } else {
                tmpEvents = new LinkedList<>(events);
                events.clear();
            }
        }
        if (null == tmpEvents) {
            return;
        }
        Pair<Integer, Object> pair;
        while (!tmpEvents.isEmpty() && threadState == STATUS_RESUMING) {
            pair = tmpEvents.poll();
            switch (pair.first) {
                default:
                    break;
                case EVENT_SET_FRAME_RENDER:
                    applyFrameRender((IFuCamFrameRender) pair.second);
                    break;
                case EVENT_RUN_IMMEDIATE:
                    runImmediate((Runnable) pair.second);
                    break;
                case EVENT_RUN_DEFERRED:
                    runDeferred((Runnable) pair.second);
                    break;
            }

        }
    }

    /**
     * Calls `onFrameBegin` and then destroys the old render before the new one is initialised and
     * sized to the surface. A null argument installs a default `FuCamDisplayFrameRender`. Passing
     * the render already in place changes nothing.
     */
    private void applyFrameRender(IFuCamFrameRender frameRender) {
        IFuCamFrameRender origin = this.visibleFrameRender;
        if (null != origin && frameRender != origin) {
            origin.onFrameBegin();
            origin.destroy();
        }
        if (frameRender != origin || null == frameRender) {
            this.visibleFrameRender = frameRender;
            if (null == this.visibleFrameRender) {
                this.visibleFrameRender = new FuCamDisplayFrameRender();
            }
            this.visibleFrameRender.init();
            this.visibleFrameRender.setSize(this.surfaceWidth, this.surfaceHeight);
        }
        // Dropping the cache is posted to the pending queue, so it runs only after the new render
        // has drawn a live frame.
        postPendingEvent(EVENT_RUN_DEFERRED, new Runnable() {
            @Override
            public void run() {
                clearDrawingCache();
            }
        });
    }

    /**
     * Both runners execute synchronously; they differ only in which queue delivered the runnable.
     */
    private void runImmediate(Runnable runnable) {
        runnable.run();
    }

    private void runDeferred(Runnable runnable) {
        runnable.run();
    }

    /**
     * @return true if any interceptor handled the frame
     */
    private boolean drainInterceptors(Queue<Callable<Boolean>> interceptors) {
        // Same copy-and-clear as `drainEvents`. Every queued interceptor runs, even after one has
        // returned true. An exception is logged and does not count as handled.
        Queue<Callable<Boolean>> tmp;
        synchronized (interceptors) {
            if (interceptors.isEmpty()) {
                tmp = null;
            } else {
                tmp = new LinkedList<>(interceptors);
                interceptors.clear();
            }
        }
        boolean hasInterceptor = false;
        if (tmp != null) {
            while (!tmp.isEmpty()) {
                Callable<Boolean> before = tmp.poll();
                try {
                    Boolean intercepted = before.call();
                    hasInterceptor |= intercepted;
                } catch (Exception e) {
                    FuCameraLog.e(TAG, "onIntercept error, " + before, e);
                }
            }
        }
        return hasInterceptor;
    }

    /**
     * Callers follow this with `requestRenderFrame`, so that a draw actually happens and picks the
     * interceptor up.
     */
    private void addInterceptor(Callable<Boolean> interceptor) {
        synchronized (interceptors) {
            interceptors.add(interceptor);
        }
    }

    @Override
    public void setImageProvider(IImageProvider imageProvider) {
        // Registering as listener makes every new provider frame go through the coalesced
        // `requestRender`.
        this.imageProvider = imageProvider;
        this.imageProvider.setFrameAvailableListener(this);
    }

    @Override
    public void init() {
        // The thread is held weakly and used by `captureRegion` to decide between running directly
        // and queueing; switching to resuming lets queued events start running.
        this.renderThread = new WeakReference<>(Thread.currentThread());
        this.threadState = STATUS_RESUMING;
    }

    @Override
    public void setViewSize(int width, int height) {
        // Only a real size change does work. The hidden render is rebuilt from scratch at the new
        // size, while the visible render is only resized.
        if (this.surfaceWidth != width || this.surfaceHeight != height) {
            this.surfaceWidth = width;
            this.surfaceHeight = height;
            this.surfaceSize = new Point(this.surfaceWidth, this.surfaceHeight);
            if (null != hiddenFrameRender) {
                hiddenFrameRender.onFrameBegin();
                hiddenFrameRender.destroy();
            }
            hiddenFrameRender = new FuCamDisplayFrameRender();
            hiddenFrameRender.init();
            hiddenFrameRender.setSize(this.surfaceWidth, this.surfaceHeight);
            if (visibleFrameRender != null) {
                visibleFrameRender.setSize(surfaceWidth, surfaceHeight);
            }
        }
    }

    @Override
    public void setHost(RenderHost renderHost) {
        this.renderHost = renderHost;
    }

    @Override
    public void setFrameRender(IFuCamFrameRender frameRender) {
        // Skipped when the render is already visible; otherwise it is applied at the start of the
        // next `drawTexture`.
        if (frameRender != visibleFrameRender) {
            postFrameEvent(EVENT_SET_FRAME_RENDER, frameRender);
        }
    }

    @Override
    public void setRenderVisible(boolean renderVisible) {
        this.renderVisible = renderVisible;
    }

    @Override
    public void setInputTexture(int inputTexture) {
        this.inputTexture = inputTexture;
    }

    @Override
    public void renderPicture(final PictureRenderNode node, final CaptureAction action, final IDetectResultHolder detectResultHolder) {
        // Runs as an interceptor on the render thread during the next draw and returns true, so
        // that frame shows the rendered picture instead of live preview.
        addInterceptor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                final AtomicReference<FuCamFBO> fboRef = new AtomicReference<>();
                renderBitmap(node.bitmapInfo, node.viewWidth, node.viewHeight, node.vertexCoords,
                        node.textureCoords, node.rotation, fboRef, detectResultHolder, action);

                renderRequested.set(false);
                return true;
            }
        });
        requestRenderFrame();
    }

    /**
     * Renders a captured `BitmapInfo` into `cacheFbo` in passes. It snapshots the preview for the
     * transition, uploads and flips the image, runs the optional capture render, runs the frame
     * render (optionally followed by the preview render), then shows the cache, calls back, and
     * frees every temporary GL object except the cache.
     */
    private void renderBitmap(BitmapInfo bitmapInfo, int bitmapW, int bitmapH, float[] vertexCoord, float[] textureCoord,
                              int rotation, AtomicReference<FuCamFBO> extOutRef, IDetectResultHolder detectResultHolder, CaptureAction action) {
        // Set first, so that any draw in between shows the cache rather than live frames.
        renderingBitmap = true;
        // Must run before the viewport and the cache change, because it renders the preview still
        // on screen at surface size.
        startTransitionFromPreview();
        FuCameraLog.i(TAG, "renderBitmap enter callback: " + action);
        // The action rect is fractional: for 1080x1440 and (0, 0.25, 1, 0.75) the crop becomes
        // Rect(0, 360, 1080, 1080); a null rect means the whole image.
        RectF rectF = action.getRect();
        Rect rect;
        if (rectF == null) {
            rect = new Rect(0, 0, bitmapW, bitmapH);
        } else {
            rect = new Rect((int) (bitmapW * rectF.left),
                    (int) (bitmapH * rectF.top),
                    (int) (bitmapW * rectF.right),
                    (int) (bitmapH * rectF.bottom));
        }
        // Replaces any earlier cache and PBO reader with ones sized to this image.
        createCacheFbo(bitmapW, bitmapH, rect);
        FuCamFBO out = cacheFbo;
        extOutRef.set(out);
        IFuCamCaptureProcessor processor = action.getProcessor();
        IBitmapHolder.SourceData sourceData = null;
        // Flag 8 copies the raw pixel memory into a direct buffer of bitmapW*bitmapH*4 bytes
        // (1080x1440 gives 6,220,800); orientation and mirror come from the bitmap extras.
        boolean encodeImage = action.hasFlag(8);
        if (encodeImage) {
            ByteBuffer byteBuffer = ByteBuffer.allocateDirect(bitmapW * bitmapH * 4);
            JniYuvEntry.memcpy(bitmapInfo.getNativePtr(), byteBuffer);
            sourceData = new IBitmapHolder.SourceData(bitmapInfo.getWidth(), bitmapInfo.getHeight(),
                    bitmapInfo.extras.getInt("orientation", 0));
            sourceData.mirrored = bitmapInfo.extras.getBoolean("mirror", false);
            sourceData.buffer = byteBuffer;
            sourceData.format = 1;
        }
        //获取镜像纹理和美颜纹理、输出纹理
        int bitmapTexture;
        // This path reports `mirror` as true to the processor, while the other two capture paths
        // report false.
        IFuCamFrameRender captureRender = null, previewRender = null;
        int[] resizeViewPort = null;
        IFuCamCaptureProcessor.ExtraInfo extraInfo = null;
        if (null != processor) {
            extraInfo = new IFuCamCaptureProcessor.ExtraInfo();
            extraInfo.mirror = true;
            extraInfo.previewWidth = bitmapW;
            extraInfo.previewHeight = bitmapH;
            extraInfo.outWidth = surfaceWidth;
            extraInfo.outHeight = surfaceHeight;

            // A non-null result is an x, y, width, height viewport, and it is in effect only for
            // the flip and capture passes below, because the viewport is set back to the full
            // image before the frame render.
            resizeViewPort = processor.getOutputSizes(extraInfo);
        }
        if (null == resizeViewPort) {
            GLES20.glViewport(0, 0, bitmapW, bitmapH);
        } else {
            GLES20.glViewport(resizeViewPort[0], resizeViewPort[1], resizeViewPort[2], resizeViewPort[3]);
            FuCameraLog.i(TAG, "renderBitmap, resizeViewPort: " + Arrays.toString(resizeViewPort));
        }
        /*人脸检测*/
        FaceDetectResult newFaceDetectResult = getFaceDetectResult(detectResultHolder, bitmapW, bitmapH);
        // 是否美颜？
        if (coreConfig.isEnabled()) {
            // Beautifies the bitmap's pixels in place before upload, so every later pass sees the
            // beautified image; the boolean result is not used.
            beautifyBitmapInfo(bitmapInfo, newFaceDetectResult, textureCoord, rotation);
        }
        /*上传纹理*/
        if (bitmapInfo.hasBitmap()) {
            // A Java bitmap goes through `OpenGlUtils`; otherwise the texture is loaded from the
            // native pixel pointer.
            bitmapTexture = OpenGlUtils.loadTexture(bitmapInfo.getBitmap(), -1);
        } else {
            bitmapTexture = JniEntry.loadTexture(bitmapInfo.getNativePtr(), bitmapInfo.getWidth(), bitmapInfo.getHeight(), true);
        }
        TakePictureMonitor.INSTANCE.markUploadTex();
        FuCamFBO flipTexFbo = new FuCamFBO(bitmapW, bitmapH);
        flipTexFbo.init();
        int inputTex = flipTexFbo.getTextureId();

        //翻转原始输入纹理
        NormalFuCamFrameRender flipRender = new NormalFuCamFrameRender(vertexCoord);
        // First pass: draws the uploaded texture into `flipTexFbo` using the node's vertex
        // coordinates, so later passes read `flipTexFbo`'s texture.
        flipRender.init();
        flipRender.setSize(bitmapW, bitmapH);
        FuCameraLog.i(TAG, "renderBitmap flipTexFbo: " + flipTexFbo);
        flipRender.drawFrame(flipTexFbo.getFrameBufferId(), bitmapTexture, vertexBuffer, textureBuffer);

        if (processor != null) {
            captureRender = processor.createCaptureRender(extraInfo);
        } else {
            captureRender = null;
        }

        FuCamFBO replaceFbo = null;
        if (captureRender != null) {
            // The capture render's output replaces the flipped texture as the input to the frame
            // render.
            replaceFbo = new FuCamFBO(bitmapW, bitmapH).init();
            captureRender.init();
            captureRender.setSize(bitmapW, bitmapH);
            captureRender.drawFrame(replaceFbo.getFrameBufferId(), flipTexFbo.getTextureId(), vertexBuffer, textureBuffer);
            inputTex = replaceFbo.getTextureId();
        }
        //真正的渲染，并存入out中
        GLES20.glViewport(0, 0, bitmapW, bitmapH);
        // The frame render is resized to the image for the offscreen pass and set back to the
        // surface size once the cache is complete.
        IFuCamFrameRender frameRender = currentFrameRender();
        frameRender.setSize(bitmapW, bitmapH);
        if (processor != null) {
            previewRender = processor.createPreviewRender(extraInfo);
        } else {
            previewRender = null;
        }

        // Log only: records each face rect that will be passed to the frame render.
        if (newFaceDetectResult != null) {
            FuCameraLog.i(TAG, "render capture face, count: " + newFaceDetectResult.faceCount);
            for (int index = 0; index < newFaceDetectResult.faceCount; index++) {
                FuCameraLog.i(TAG, "render capture faceRect, index: " + index + ", rect: " + newFaceDetectResult.faces[index].getFaceRect().toShortString());
            }
        }

        FuCamFBO previewProcFbo = null;
        // With a preview render there are two passes, frame render into `previewProcFbo` and then
        // preview render into the cache. The PBO reader then reads the cache texture so that
        // `captureRegion` can use the prepared data.
        if (previewRender != null) {
            previewProcFbo = new FuCamFBO(bitmapW, bitmapH).init();
            doRender(previewProcFbo.getFrameBufferId(), inputTex, newFaceDetectResult, bitmapW, bitmapH, "capture");
            previewRender.init();
            previewRender.setSize(bitmapW, bitmapH);
            previewRender.drawFrame(cacheFbo.getFrameBufferId(), previewProcFbo.getTextureId(), vertexBuffer, textureBuffer);
            if (null != pboReader) {
                pboReader.renderAndRead(cacheFbo.getTextureId());
            }
        } else {
            doRender(cacheFbo.getFrameBufferId(), inputTex, newFaceDetectResult, bitmapW, bitmapH, "capture");
            if (null != pboReader) {
                pboReader.renderAndRead(cacheFbo.getTextureId());
            }
        }
        FuCameraLog.i(TAG, "renderBitmap doRender finish callback: " + action);

        TakePictureMonitor.INSTANCE.markRender();

        frameRender.setSize(surfaceWidth, surfaceHeight);
        //设置最终渲染视口
        GLES20.glViewport(0, 0, surfaceWidth, surfaceHeight);

        // The callback's `FBOBitmap` wraps the cache framebuffer and the crop rect; its face count
        // comes from the shared preview result, not from `newFaceDetectResult`.
        IRender.CaptureCallback2 callback = action.getCallback();
        FBOBitmap fboBitmap = null;
        if (callback != null) {
            fboBitmap = new FBOBitmap(extOutRef.get().getFrameBufferId(), rect, 0, this);
            fboBitmap.setFaceCount(faceDetectResult != null ? faceDetectResult.faceCount : 0);
            if (sourceData != null) {
                fboBitmap.setSourceData(sourceData);
            }
        }
        // `transitionRender` exists only if `startTransitionFromPreview` found a preview texture;
        // otherwise the cache is drawn straight to the default framebuffer.
        if (null != transitionRender) {
            List<TransitionAnimationController.AnimationListener> listeners = action.getAnimationListeners();
            renderTransitionCache(-1, cacheFbo.getTextureId(), listeners);
        } else {
            renderCache(-1, cacheFbo.getTextureId());
        }
        // Called on the render thread after the cache is on screen, so a `captureRegion` call from
        // inside it runs directly instead of queueing.
        if (callback != null) callback.onCapture(fboBitmap);

        //释放临时fbo资源
        FuCameraLog.i(TAG, "renderBitmap before callback: " + action);
        // Only temporaries are freed here; `cacheFbo` stays alive for display and readback until
        // the drawing cache is cleared.
        flipTexFbo.destroy();
        OpenGlUtils.deleteTexture(bitmapTexture);
        flipRender.destroy();
        if (null != replaceFbo) {
            replaceFbo.destroy();
        }
        if (null != previewProcFbo) {
            previewProcFbo.destroy();
        }

        if (captureRender != null) {
            captureRender.destroy();
        }
        if (null != previewRender) {
            previewRender.destroy();
        }
        FuCameraLog.i(TAG, "renderBitmap end, cacheFbo: " + cacheFbo);
    }

    /**
     * A negative target means the default framebuffer (0). The target is cleared to transparent
     * black, then the texture is drawn at surface size and the default framebuffer is bound again.
     */
    private void renderCache(int tarFbo, int texId) {
        FuCameraLog.w(TAG, "renderCache targetFboId: " + tarFbo + ", texId: " + texId);
        ensureCacheRender();
        if (tarFbo < 0) {
            tarFbo = 0;
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, tarFbo);
        GLES20.glViewport(0, 0, surfaceWidth, surfaceHeight);
        clearColor();
        cacheRender.drawFrame(tarFbo, texId, vertexBuffer, textureBuffer);
        //unbind framebuffer
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

    }

    /**
     * Draws the first frame right away, then starts a new controller (destroying any previous one)
     * that `drawTexture` ticks on later frames. The viewport set by the caller stays in effect
     * here.
     */
    private void renderTransitionCache(int tarFbo, int texId, List<TransitionAnimationController.AnimationListener> listeners) {
        FuCameraLog.w(TAG, "renderCache targetFboId: " + tarFbo + ", texId: " + texId);
        if (tarFbo < 0) {
            tarFbo = 0;
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, tarFbo);
        clearColor();
        transitionRender.drawFrame(tarFbo, texId, vertexBuffer, textureBuffer);
        //unbind framebuffer
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

        TransitionAnimationController.Arguments arguments = new TransitionAnimationController.Arguments(tarFbo,
                texId, vertexBuffer, textureBuffer);
        if (transitionController != null) {
            transitionController.destroy();
        }
        transitionController = new TransitionAnimationController(transitionRender, arguments, renderHost, listeners);
        transitionController.start();
    }

    /**
     * Draws the preview frame now on screen into a new surface-sized FBO that becomes the
     * transition's start image, and draws it to target -1 as well. A texture provider supplies its
     * current buffer and that buffer's faces; any other provider's `getFrameCount` value is used
     * as the texture id, with -1 meaning no frame.
     */
    private void startTransitionFromPreview() {
        int frameTex;
        FaceDetectResult previewResult;
        FuCamFBO frameFbo = new FuCamFBO(surfaceWidth, surfaceHeight).init();
        boolean v1TexAction = imageProvider instanceof ITextureImageProvider;
        if (v1TexAction) {
            SafePixels safePixels = ((ITextureImageProvider)imageProvider).getCurrentPixels();
            if (null != safePixels) {
                frameTex = ((CameraTextureBuffer) safePixels).getOutputTexture();
                previewResult = ((CameraTextureBuffer) safePixels).getFaceDetectResult();
            } else {
                previewResult = null;
                frameTex = -1;
            }
        } else {
            frameTex = this.imageProvider.getFrameCount();
            previewResult = faceDetectResult;
            if (frameTex != -1) {
                this.imageProvider.detectFaces(previewResult, surfaceWidth, surfaceHeight);
            }
        }
        if (frameTex != -1) {
            GLES20.glViewport(0, 0, surfaceWidth, surfaceHeight);
            doRender(frameFbo.getFrameBufferId(), frameTex, previewResult, surfaceWidth, surfaceHeight, "preview");
            // `glFinish` makes sure the snapshot FBO is fully written before anything reads it.
            GLES20.glFinish();
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            doRender(-1, frameTex, previewResult, surfaceWidth, surfaceHeight, "preview");
            if (null != transitionRender) {
                transitionRender.onFrameBegin();
                transitionRender.destroy();
            }

            transitionRender = new TransitionAnimationRender(frameFbo);
            transitionRender.init();
            transitionRender.setSize(surfaceWidth, surfaceHeight);
        } else {
            // With no frame the new FBO is freed, and any earlier `transitionRender` is kept.
            frameFbo.destroy();
        }
    }

    /**
     * Builds the cache from a beautified bitmap. The size is fitted to the surface aspect ratio,
     * and the bitmap is flipped through a texture matrix into the first of two temporary FBOs. The
     * callback runs before rendering, then the capture, frame and preview passes alternate between
     * the temporaries and the result is drawn to screen.
     */
    private void genCaptureCache(CaptureAction action, Bitmap bitmap) {
        IFuCamFrameRender frameRender = currentFrameRender();
        // Without a frame render nothing can be drawn, so the bitmap is recycled here and the
        // method returns.
        if (null == frameRender) {
            FuCameraLog.e(TAG, "genCaptureCache, error: mFrameRender is null.");
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
            return;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Only a ratio mismatch changes the size; a same-ratio bitmap keeps its own resolution.
        if (!GeometryUtils.isSameRatio(width, height, surfaceWidth, surfaceHeight)) {
            GeometryUtils.Size size = GeometryUtils.getFitSize(bitmap.getWidth(), bitmap.getHeight(), surfaceWidth, surfaceHeight);
            width = size.width;
            height = size.height;
        }
        FuCameraLog.i(TAG, "genCaptureCache, surface: %dx%d, bitmap: %dx%d", width, height, bitmap.getWidth(), bitmap.getHeight());
        renderingBitmap = true;
        IRender.CaptureCallback2 callback = action.getCallback();
        IBitmapHolder.SourceData sourceData = null;
        // Flag 8 copies the bitmap pixels into a heap buffer of width*height*4 bytes, with
        // orientation 0.
        if (action.hasFlag(8)) {
            sourceData = new IBitmapHolder.SourceData(bitmap.getWidth(), bitmap.getHeight(), 0);
            sourceData.buffer = ByteBuffer.allocate(bitmap.getWidth() * bitmap.getHeight() * 4);
            bitmap.copyPixelsToBuffer(sourceData.buffer);
            sourceData.format = 1;
        }
        // One upload of the bitmap, deleted with `glDeleteTextures` once all passes are done.
        final int bitmapTexture = OpenGlUtils.loadTexture(bitmap, -1);
        FuCamFBO[] temporaryFboArrays = new FuCamFBO[2];
        for (int i = 0; i < temporaryFboArrays.length; i++) {
            temporaryFboArrays[i] = new FuCamFBO(width, height);
            temporaryFboArrays[i].init();
        }
        GLES20.glViewport(0, 0, width, height);
        float[] textureTransform = new float[16];
        Matrix.setIdentityM(textureTransform, 0);
        // Translate then scale gives v' = 1 - v, a vertical flip of texture coordinates: v = 0.25
        // maps to 0.75.
        Matrix.translateM(textureTransform, 0, 0.0f, 1.0f, 0.0f);
        Matrix.scaleM(textureTransform, 0, 1.0f, -1.0f, 1.0f);
        final NormalFuCamFrameRender flipRender = new NormalFuCamFrameRender(textureTransform);
        flipRender.init();
        flipRender.setSize(width, height);
        flipRender.drawFrame(temporaryFboArrays[0].getFrameBufferId(),
                bitmapTexture, vertexBuffer, textureBuffer);
        int inputTex = temporaryFboArrays[0].getTextureId();

        RectF rectF = action.getRect();
        Rect rect;
        if (rectF == null) {
            rect = new Rect(0, 0, width, height);
        } else {
            rect = new Rect((int) (width * rectF.left),
                    (int) (height * rectF.top),
                    (int) (width * rectF.right),
                    (int) (height * rectF.bottom));
        }
        createCacheFbo(width, height, rect);
        boolean hasCallback = callback != null;

        // Unlike `renderBitmap`, the callback here runs before the cache is rendered, and the
        // `FBOBitmap` gets framebuffer id 0 rather than the cache's id.
        if (hasCallback) {
            FBOBitmap fboBitmap = new FBOBitmap(0/*frameBufferId*/, rect, 0, this);
            fboBitmap.setFaceCount(faceDetectResult != null ? faceDetectResult.faceCount : 0);
            fboBitmap.setSourceData(sourceData);
            callback.onCapture(fboBitmap);
        }
        //获取镜像纹理和美颜纹理、输出纹理
        int index = 1;
        // `index` selects the temporary FBO for the frame-render pass. It starts at 1; once the
        // capture render has written into slot 1, it becomes 0, because the flipped image in slot
        // 0 is no longer needed.
        IFuCamFrameRender captureRender = null, previewRender;
        int[] resizeViewPort = null;
        IFuCamCaptureProcessor processor = action.getProcessor();
        // Processor renders are created only when a callback exists, so an action without a
        // callback always goes straight to the frame render.
        if (hasCallback && processor != null) {
            IFuCamCaptureProcessor.ExtraInfo extraInfo = new IFuCamCaptureProcessor.ExtraInfo();
            extraInfo.mirror = false;
            extraInfo.previewWidth = width;
            extraInfo.previewHeight = height;
            extraInfo.outWidth = surfaceWidth;
            extraInfo.outHeight = surfaceHeight;
            resizeViewPort = processor.getOutputSizes(extraInfo);
            captureRender = processor.createCaptureRender(extraInfo);
            previewRender = processor.createPreviewRender(extraInfo);
        } else {
            previewRender = null;
        }
        if (null == resizeViewPort) {
            GLES20.glViewport(0, 0, width, height);
        } else {
            GLES20.glViewport(resizeViewPort[0], resizeViewPort[1], resizeViewPort[2], resizeViewPort[3]);
            FuCameraLog.i(TAG, "genCaptureCache, resizeViewPort: " + Arrays.toString(resizeViewPort));
        }
        frameRender.setSize(width, height);
        if (null != captureRender) {
            captureRender.init();
            captureRender.setSize(width, height);
            captureRender.drawFrame(temporaryFboArrays[1].getFrameBufferId(),
                    inputTex, vertexBuffer, textureBuffer);
            inputTex = temporaryFboArrays[1].getTextureId();
            index = 0;
        }
        GLES20.glViewport(0, 0, width, height);
        FaceDetectResult newFaceDetectResult = detectFaces(width, height);
        if (newFaceDetectResult != null) {
            FuCameraLog.i(TAG, "render capture face, count: " + newFaceDetectResult.faceCount);
            for (int i = 0; i < newFaceDetectResult.faceCount; i++) {
                FuCameraLog.i(TAG, "render capture faceRect, index: " + i + ", rect: " + newFaceDetectResult.faces[i].getFaceRect().toShortString());
            }
        }
        // With a preview render, the frame render writes into `temporaryFboArrays[index]` and the
        // preview render then copies that into the cache; otherwise the frame render writes the
        // cache directly.
        if (null != previewRender) {
            doRender(temporaryFboArrays[index].getFrameBufferId(), inputTex, newFaceDetectResult, width, height, "capture");
            inputTex = temporaryFboArrays[index].getTextureId();
            previewRender.init();
            previewRender.setSize(width, height);
            previewRender.drawFrame(cacheFbo.getFrameBufferId(),
                    inputTex, vertexBuffer, textureBuffer);
            if (null != pboReader) {
                pboReader.renderAndRead(cacheFbo.getTextureId());
            }
        } else {
            doRender(cacheFbo.getFrameBufferId(), inputTex, newFaceDetectResult, width, height, "capture");
            if (null != pboReader) {
                pboReader.renderAndRead(cacheFbo.getTextureId());
            }
        }
        FuCameraLog.i(TAG, "fbo render finish, cache: " + cacheFbo);
        // Waits for the GL work on the cache to finish before the viewport and the render size are
        // set back to the surface.
        GLES20.glFinish();
        GLES20.glViewport(0, 0, surfaceWidth, surfaceHeight);
        frameRender.setSize(surfaceWidth, surfaceHeight);
        renderCache(-1, cacheFbo.getTextureId());
        //释放资源
        flipRender.destroy();
        GLES20.glDeleteTextures(1, new int[]{bitmapTexture}, 0);
        for (int i = 0; i < temporaryFboArrays.length; i++) {
            temporaryFboArrays[i].destroy();
        }
        if (captureRender != null) {
            captureRender.destroy();
        }
        if (null != previewRender) {
            previewRender.destroy();
        }
    }

    /**
     * Builds the cache from the provider's current frame. `readFrameData` returns a texture and
     * fills `sourceData` when flag 8 is set. Output size keeps the surface aspect ratio at preview
     * resolution, and the processor is used only when there is a callback. `pauseRender` calls
     * this with an action that has no callback.
     */
    private void genRenderCache(CaptureAction action) {
        renderingBitmap = true;
        IRender.CaptureCallback2 callback = action.getCallback();
        boolean hasCallback = callback != null;
        IBitmapHolder.SourceData sourceData = null;
        if (action.hasFlag(8)) {
            sourceData = new IBitmapHolder.SourceData();
        }
        int bitmapTexture = imageProvider.readFrameData(sourceData);
        int width = surfaceWidth;
        int height = surfaceHeight;

        Point previewSize = imageProvider.getPreviewSize();
        if (previewSize != null) {
            FuCameraLog.i(TAG, "genRenderCache, preview: " + previewSize + ", surface: " + surfaceWidth + "x" + surfaceHeight);
            // Surface 1080x1920 (0.5625) with preview 1440x1080 (1.333) takes the last branch:
            // width 1440, height 1440/0.5625 = 2560. Surface 1080x1080 with preview 720x1280 gives
            // 1280x1280. Exact float equality decides the first branch.
            float surfaceRatio = (float) surfaceWidth / surfaceHeight;
            float previewRatio = (float) previewSize.x / previewSize.y;
            if (surfaceRatio == previewRatio) {
                width = previewSize.x;
                height = previewSize.y;
            } else if (surfaceRatio > previewRatio) {
                height = previewSize.y;
                width = (int) (height * surfaceRatio);
            } else {
                width = previewSize.x;
                height = (int) (width / surfaceRatio);
            }
        }
        FuCameraLog.i(TAG, "genRenderCache, final: %dx%d, surface: %dx%d", width, height, surfaceWidth, surfaceHeight);

        RectF rectF = action.getRect();
        Rect rect;
        if (rectF == null) {
            rect = new Rect(0, 0, width, height);
        } else {
            rect = new Rect((int) (width * rectF.left),
                    (int) (height * rectF.top),
                    (int) (width * rectF.right),
                    (int) (height * rectF.bottom));
        }
        createCacheFbo(width, height, rect);

        if (hasCallback) {
            FBOBitmap fboBitmap = new FBOBitmap(0/*frameBufferId*/, rect, 0, this);
            fboBitmap.setFaceCount(faceDetectResult != null ? faceDetectResult.faceCount : 0);
            fboBitmap.setSourceData(sourceData);
            callback.onCapture(fboBitmap);
        }
        // This return comes after the callback and the cache allocation, so the caller has already
        // received an `FBOBitmap` for a cache that is never drawn into.
        IFuCamFrameRender frameRender = currentFrameRender();
        if (null == frameRender) {
            return;
        }
        //获取镜像纹理和美颜纹理、输出纹理
        IFuCamFrameRender captureRender = null, previewRender = null;
        int[] resizeViewPort = null;
        IFuCamCaptureProcessor processor = action.getProcessor();
        if (hasCallback && processor != null) {
            IFuCamCaptureProcessor.ExtraInfo extraInfo = new IFuCamCaptureProcessor.ExtraInfo();
            extraInfo.mirror = false;
            extraInfo.previewWidth = width;
            extraInfo.previewHeight = height;
            extraInfo.outWidth = surfaceWidth;
            extraInfo.outHeight = surfaceHeight;
            resizeViewPort = processor.getOutputSizes(extraInfo);
            captureRender = processor.createCaptureRender(extraInfo);
            previewRender = processor.createPreviewRender(extraInfo);
        } else {
            previewRender = null;
        }
        if (null == resizeViewPort) {
            GLES20.glViewport(0, 0, width, height);
        } else {
            GLES20.glViewport(resizeViewPort[0], resizeViewPort[1], resizeViewPort[2], resizeViewPort[3]);
            FuCameraLog.i(TAG, "genRenderCache resizeViewPort: " + Arrays.toString(resizeViewPort));
        }
        frameRender.setSize(width, height);
        // Temporary target for the capture pass; its texture becomes the frame render's input.
        FuCamFBO format = null;
        int inputTex = bitmapTexture;
        if (null != captureRender) {
            format = new FuCamFBO(width, height).init();
            captureRender.init();
            captureRender.setSize(width, height);
            captureRender.drawFrame(format.getFrameBufferId(),
                    inputTex, vertexBuffer, textureBuffer);
            inputTex = format.getTextureId();
        }
        GLES20.glViewport(0, 0, width, height);
        FaceDetectResult newFaceDetectResult = detectFaces(width, height);
        if (newFaceDetectResult != null) {
            FuCameraLog.i(TAG, "render capture face, count: " + newFaceDetectResult.faceCount);
            for (int i = 0; i < newFaceDetectResult.faceCount; i++) {
                FuCameraLog.i(TAG, "render capture faceRect, index: " + i + ", rect: " + newFaceDetectResult.faces[i].getFaceRect().toShortString());
            }
        }
        FuCamFBO replaceFbo = null;
        if (null != previewRender) {
            replaceFbo = new FuCamFBO(width, height).init();
            doRender(replaceFbo.getFrameBufferId(), inputTex, newFaceDetectResult, width, height, "capture");
            inputTex = replaceFbo.getTextureId();
            previewRender.init();
            previewRender.setSize(width, height);
            previewRender.drawFrame(cacheFbo.getFrameBufferId(),
                    inputTex, vertexBuffer, textureBuffer);
            if (null != pboReader) {
                pboReader.renderAndRead(cacheFbo.getTextureId());
            }
        } else {
            doRender(cacheFbo.getFrameBufferId(), inputTex, newFaceDetectResult, width, height, "capture");
            if (null != pboReader) {
                pboReader.renderAndRead(cacheFbo.getTextureId());
            }
        }
        FuCameraLog.i(TAG, "fbo render finish, cache: " + cacheFbo);
        GLES20.glFinish();
        GLES20.glViewport(0, 0, surfaceWidth, surfaceHeight);
        frameRender.setSize(surfaceWidth, surfaceHeight);
        renderCache(-1, cacheFbo.getTextureId());
        if (null != format) {
            format.destroy();
        }
        if (null != replaceFbo) {
            replaceFbo.destroy();
        }
        if (captureRender != null) {
            captureRender.destroy();
        }
        if (null != previewRender) {
            previewRender.destroy();
        }
    }

    /**
     * Order of each frame: frame events, interceptors, transition tick, provider checks, then
     * either the cache (while a bitmap is shown) or the live frame, followed by pending events. It
     * returns true only for a drawn live frame or a redrawn cache.
     */
    @Override
    public boolean drawTexture(int targetFbo) {
        FuCameraMonitor.getInstance().getEventReporter().report(FuCamEvent.obtain(26));
        drainEvents(frameEvents);
        // Interceptor work such as a capture replaces this frame entirely.
        if (drainInterceptors(interceptors)) {
            //有拦截器拦截，直接返回
            return false;
        }
        if (null != transitionController) {
            transitionController.tick();
            renderRequested.set(false);
            return false;
        }
        int texture;
        SafePixels safePixels = null;
        boolean outer;
        boolean hasNewBuffer = true;
        // Without a provider it keeps asking for frames until one is set; `renderRequested` is
        // left as it was.
        if (null == imageProvider) {
            FuCameraLog.i(TAG, "onDrawFrame mImageProvider is null");
            requestRenderFrame();
            return false;
        }
        // A stopped provider falls back to the cached image or a black clear.
        if (!imageProvider.isRunning()) {
            drawCacheOrClear();
            return false;
        }
        // While a captured image is shown, the cache is redrawn into the host's target so the
        // still stays on screen.
        if (renderingBitmap) {
            FuCameraLog.w(TAG, "onDrawFrame protected render joggle while rendering bitmap");
            if (cacheFbo != null) {
                renderCache(targetFbo, cacheFbo.getTextureId());
            }
            renderRequested.set(false);
            return true;
        }

        // When no new buffer is ready, the last one with a valid texture is shown again;
        // `hasNewBuffer` then turns false, so that buffer is not handed back while still on
        // screen.
        if (imageProvider instanceof ITextureImageProvider) {
            safePixels = ((ITextureImageProvider) imageProvider).pollReadyBuffer();
            // 如果能拿到帧就拿帧，拿不到就用上一次拿到的帧
            if (null == safePixels) {
                FuCameraLog.d(TAG, "safePixels == null");
                if (null != lastBuffer && lastBuffer.getOutputTexture() != -1) {
                    safePixels = lastBuffer;
                }
            }
            CameraTextureBuffer textbuffer = (CameraTextureBuffer) safePixels;
            if (null == textbuffer) {
                clearToBlack();
                renderRequested.set(false);
                FuCameraLog.i(TAG, "onDrawFrame textbuffer == null");
                return false;
            }
            texture = textbuffer.getOutputTexture();
            if (texture == -1) {
                FuCameraLog.i(TAG, "onDrawFrame OpenGlUtils.NO_TEXTURE");
                clearToBlack();
                renderRequested.set(false);
                return false;
            }
            // The shared face result becomes the one stored with this buffer, so `capture` and
            // `renderBitmap` see the faces of the displayed frame.
            faceDetectResult = textbuffer.getFaceDetectResult();
            hasNewBuffer = textbuffer != lastBuffer;
            outer = true;
        } else {
            // For non-texture providers the `getFrameCount` value is the texture id, and faces are
            // detected into the shared result on every frame.
            texture = this.imageProvider.getFrameCount();
            if (texture == -1) {
                FuCameraLog.i(TAG, "onDrawFrame OpenGlUtils.NO_TEXTURE");
                clearToBlack();
                renderRequested.set(false);
                return false;
            }
            this.imageProvider.detectFaces(faceDetectResult, surfaceWidth, surfaceHeight);
            outer = false;
        }
        // 换了新帧时，把上一帧的缓冲标记回可用
        if (hasNewBuffer &&
                null != lastBuffer && lastBuffer.getOutputTexture() != -1) {
            // Runs only when a different buffer is shown now and the previous one had a texture;
            // the buffer shown now becomes `lastBuffer` below and is kept until it is replaced.
            lastBuffer.active.set(true);
            lastBuffer.pixelsReady = false;
        }

        GLES20.glViewport(0, 0, surfaceWidth, surfaceHeight);
        // `outer` is true for texture providers, which makes `scaleFaceResult` scale a reused
        // buffer's result only once.
        doRender(targetFbo, texture, faceDetectResult, surfaceWidth, surfaceHeight, "preview", outer);
        // Pending events run after the live frame has been drawn, so a cache cleared here is
        // replaced by a live image, not by a blank.
        drainEvents(pendingEvents);
        renderRequested.set(false);
        if (imageProvider instanceof ITextureImageProvider) {
            lastBuffer = (CameraTextureBuffer) (safePixels);
            ((ITextureImageProvider) imageProvider).notifyPendingFrames();
        }
        FuCameraMonitor.getInstance().getEventReporter().report(FuCamEvent.obtain(27));
        return true;
    }

    /**
     * Opaque black, used when nothing can be drawn; `clearColor` below uses alpha 0 before drawing
     * a cache.
     */
    private void clearToBlack() {
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    }

    private void clearColor() {
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    }

    /**
     * Keeps showing the cache only if the cached bit is set and the cache FBO is generated;
     * otherwise the screen is cleared and the cache and PBO reader are freed.
     */
    private void drawCacheOrClear() {
        if ((visibilityState.get() & VISIBILITY_CACHED) == VISIBILITY_CACHED && cacheFbo != null && cacheFbo.isGenerated()) {
            renderCache(-1, cacheFbo.getTextureId());
            FuCameraLog.i(TAG, "drawCacheOrClear draw cache, rendering bitmap: " + renderingBitmap);
        } else {
            FuCameraLog.i(TAG, "drawCacheOrClear clear color, rendering bitmap: " + renderingBitmap);
            clearToBlack();
            releaseCacheFbo();
        }
        renderRequested.set(false);
    }

    private void doRender(int targetFbo, int texture, FaceDetectResult faceDetectResult, int width, int height, String path) {
        doRender(targetFbo, texture, faceDetectResult, width, height, path, false);
    }

    /**
     * Shared by the preview and capture paths. It applies the optional face rescale, the device
     * direction, the path tag and the face data to the current frame render, then draws into the
     * target with the shared buffers.
     */
    private void doRender(int targetFbo, int texture, FaceDetectResult faceDetectResult, int width, int height, String path, boolean camera_v2) {
        IFuCamFrameRender frameRender = currentFrameRender();
        if (null == frameRender) {
            FuCameraLog.e(TAG, "doRender mFrameRender is null!");
            return;
        }

        if (faceDetectResult != null && faceDetectResult.faceCount > 0 && 1 == inputTexture) {
            scaleFaceResult(faceDetectResult, width, height, camera_v2);
        }
        if (directionDetector != null) {
            frameRender.setRotation(directionDetector.getDirection());
        }
        frameRender.setPath(path);
        frameRender.onFaceDetected(faceDetectResult, width, height);
        frameRender.drawFrame(targetFbo, texture, vertexBuffer, textureBuffer);
    }

    private IFuCamFrameRender currentFrameRender() {
        return renderVisible ? visibleFrameRender : hiddenFrameRender;
    }

    /**
     * Runs as an interceptor and pauses the visible render during the work. With `coreConfig`
     * enabled, the provider's bitmap gets faces detected at its own size and is beautified before
     * `genCaptureCache`. If there is no bitmap or beautify fails, the bitmap is recycled and the
     * live frame is used through `genRenderCache`.
     */
    @Override
    public void capture(final CaptureAction action) {
        addInterceptor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                visibleFrameRender.pause();
                boolean processFrame = coreConfig.isEnabled();
                if (processFrame) {
                    Bitmap bitmap = imageProvider.captureBitmap();
                    if (bitmap != null) {
                        // re-detect
                        FaceDetectResult faceDetectResult = detectFaces(bitmap.getWidth(), bitmap.getHeight());
                        if (beautifyBitmap(bitmap, faceDetectResult, null, 0)) {
                            genCaptureCache(action, bitmap);
                            visibleFrameRender.resume();
                            return true;
                        } else {
                            bitmap.recycle();
                        }
                    }
                }
                genRenderCache(action);
                visibleFrameRender.resume();
                return true;
            }
        });
        requestRenderFrame();
    }

    /**
     * Flattens each face's points into x,y pairs (count*106*2 floats: 2 faces give 424) and passes
     * them to `BeautyEngine`. A transform applies the 2D part of a column-major 4x4 matrix
     * (elements 0, 4, 12 for x and 1, 5, 13 for y), and rotation 270 also reorders the pairs.
     * Returns true only when the engine returns 0.
     */
    private boolean beautifyBitmapInfo(BitmapInfo bitmapInfo, FaceDetectResult detectResult, float[] transform, int rot) {
        int count = detectResult.faceCount;
        float[] posArray = new float[count * 106 * 2];
        int idx = 0;
        for (int i = 0; i < count; i++) {
            CvFace face = detectResult.faces[i];
            for (PointF point : face.getFacePoints()) {
                if (null == transform) {
                    posArray[idx++] = point.x;
                    posArray[idx++] = point.y;
                } else {
                    posArray[mapLandmarkIndex(idx++, rot)] = point.x * transform[0] + point.y * transform[4] + transform[12];
                    posArray[mapLandmarkIndex(idx++, rot)] = point.x * transform[1] + point.y * transform[5] + transform[13];
                }
            }
        }
        int ret = BeautyEngine.beautifyBitmap(bitmapInfo.getBitmap(), posArray, count, 106, 1, -1);
        if (ret != 0) {
            Log.e(TAG, "beautify error " + ret);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Same as `beautifyBitmapInfo` but for a plain Bitmap; `capture` passes a null transform, so
     * the points are copied unchanged.
     */
    private boolean beautifyBitmap(Bitmap bitmap, FaceDetectResult detectResult, float[] transform, int rot) {
        int count = detectResult.faceCount;
        float[] posArray = new float[count * 106 * 2];
        int idx = 0;
        for (int i = 0; i < count; i++) {
            CvFace face = detectResult.faces[i];
            for (PointF point : face.getFacePoints()) {
                if (null == transform) {
                    posArray[idx++] = point.x;
                    posArray[idx++] = point.y;
                } else {
                    posArray[mapLandmarkIndex(idx++, rot)] = point.x * transform[0] + point.y * transform[4] + transform[12];
                    posArray[mapLandmarkIndex(idx++, rot)] = point.x * transform[1] + point.y * transform[5] + transform[13];
                }
            }
        }
        int ret = BeautyEngine.beautifyBitmap(bitmap, posArray, count, 106, 1, -1);
        if (ret != 0) {
            Log.e(TAG, "beautify error " + ret);
            return false;
        } else {
            return true;
        }
    }

    // 270 度时按左右镜像重新排列 106 个关键点的下标
    private int mapLandmarkIndex(int idx, int rot) {
        // Maps a slot in the flat array to its new slot: idx/2 picks the point, and idx%2 keeps
        // the x or y half. idx 5 gives point 2, which maps to 30, so the slot is 61. Point 44
        // stays put, and 72 and 75 swap. Points 0..105 always map inside 0..105.
        if (rot != 270) return idx;
        int halfIdx = idx / 2;
        int destIdx;
        if (halfIdx < 33)
            destIdx = 32 - halfIdx;
        else if (halfIdx < 43)
            destIdx = 33 + (42 - halfIdx);
        else if (halfIdx < 47)
            destIdx = halfIdx;
        else if (halfIdx < 52)
            destIdx = 47 + (51 - halfIdx);
        else if (halfIdx < 56)
            destIdx = 58 + (55 - halfIdx);
        else if (halfIdx < 58)
            destIdx = 62 + (57 - halfIdx);
        else if (halfIdx < 62)
            destIdx = 52 + (61 - halfIdx);
        else if (halfIdx < 64)
            destIdx = 56 + (63 - halfIdx);
        else if (halfIdx < 72)
            destIdx = 64 + (71 - halfIdx);
        else if (halfIdx < 75)
            destIdx = halfIdx + 3;
        else if (halfIdx < 78)
            destIdx = halfIdx - 3;
        else if (halfIdx == 78)
            destIdx = 79;
        else if (halfIdx == 79)
            destIdx = 78;
        else if (halfIdx == 80)
            destIdx = 81;
        else if (halfIdx == 81)
            destIdx = 80;
        else if (halfIdx == 82)
            destIdx = 83;
        else if (halfIdx == 83)
            destIdx = 82;
        else if (halfIdx < 91)
            destIdx = 84 + (90 - halfIdx);
        else if (halfIdx < 96)
            destIdx = 91 + (95 - halfIdx);
        else if (halfIdx < 101)
            destIdx = 96 + (100 - halfIdx);
        else if (halfIdx < 104)
            destIdx = 101 + (103 - halfIdx);
        else if (halfIdx == 104)
            destIdx = 105;
        else if (halfIdx == 105)
            destIdx = 104;
        else
            destIdx = halfIdx;
        // Doubling the point index and adding back the parity keeps x values in even slots and y
        // values in odd slots.
        return destIdx * 2 + (idx % 2);
    }

    /**
     * Maps every point into the central 65% box, p' = p*0.65 + 0.175*size: for width 1000, x 0
     * becomes 175 and x 1000 becomes 825. It works over all slots in `faces`, not only
     * `faceCount`.
     */
    private void scaleFaceResult(FaceDetectResult faceDetectResult, int width, int height, boolean camera_v2) {
        // Buffers can be shown on several frames, so `ready` marks a result as already scaled and
        // stops it shrinking again; other results are refilled every frame and are scaled on each
        // call.
        if (camera_v2) {
            if (faceDetectResult.ready) {
                return;
            }
            faceDetectResult.ready = true;
        }
        double scale = 0.65;

        // Truncated to int, so the offset for width 1001 is 175, not 175.175.
        int translateX = (int) (width * 0.175f);
        int translateY = (int) (height * 0.175f);

        for (int i = 0; i < faceDetectResult.faces.length; i++) {
            PointF[] facePoints = faceDetectResult.faces[i].getFacePoints();
            int length = facePoints.length;
            for (int j = 0; j < length; j++) {
                facePoints[j].x = (float) (facePoints[j].x * scale + translateX);
                facePoints[j].y = (float) (facePoints[j].y * scale + translateY);
            }
            PointF[] eyebrowLeftPts = faceDetectResult.faces[i].eyebrowLeftPoints;
            PointF[] eyebrowRightPts = faceDetectResult.faces[i].eyebrowRightPoints;
            PointF[] eyeLeftPts = faceDetectResult.faces[i].eyeLeftPoints;
            PointF[] eyeRightPts = faceDetectResult.faces[i].eyeRightPoints;
            PointF[] lipsPts = faceDetectResult.faces[i].lipsPoints;
            for (int j = 0; j < CvFace.EYEBROW_POINT_COUNT; j++) {
                eyebrowLeftPts[j].x = (float) (eyebrowLeftPts[j].x * scale + translateX);
                eyebrowLeftPts[j].y = (float) (eyebrowLeftPts[j].y * scale + translateY);
                eyebrowRightPts[j].x = (float) (eyebrowRightPts[j].x * scale + translateX);
                eyebrowRightPts[j].y = (float) (eyebrowRightPts[j].y * scale + translateY);
            }
            for (int j = 0; j < CvFace.EYE_POINT_COUNT; j++) {
                eyeLeftPts[j].x = (float) (eyeLeftPts[j].x * scale + translateX);
                eyeLeftPts[j].y = (float) (eyeLeftPts[j].y * scale + translateY);
                eyeRightPts[j].x = (float) (eyeRightPts[j].x * scale + translateX);
                eyeRightPts[j].y = (float) (eyeRightPts[j].y * scale + translateY);
            }
            for (int j = 0; j < CvFace.LIPS_POINT_COUNT; j++) {
                lipsPts[j].x = (float) (lipsPts[j].x * scale + translateX);
                lipsPts[j].y = (float) (lipsPts[j].y * scale + translateY);
            }
        }
    }

    /**
     * Reads a region of the cache into a new ARGB_8888 bitmap and blocks until done. On the render
     * thread it runs in place; from any other thread it is queued to the host and the caller waits
     * on the semaphore. With no cache it returns a blank bitmap the size of the region.
     */
    @Override
    public Bitmap captureRegion(final int targetFboId, final Rect region) {
        final AtomicReference<Bitmap> bitmapRef = new AtomicReference<>();
        final Semaphore waiter = new Semaphore(0);
        FuCameraLog.i(TAG, "readFbo begin to read~~");
        Runnable readFboRunnable = new Runnable() {
            @Override
            public void run() {
                int width = region.width();
                int height = region.height();

                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                long begin = System.currentTimeMillis();
                try {
                    FuCameraLog.i(TAG, "readFbo: " + cacheFbo);
                    if (null != cacheFbo) {
                        // A PBO reader is present only when `createCacheFbo` built one; otherwise
                        // the pixels are read synchronously from the cache framebuffer.
                        if (null != pboReader && pboReader.canRead()) {
                            pboReader.readInto(bitmap);
                        } else {
                            ByteBuffer byteBuffer = ByteBuffer.allocate(width * height * 4);
                            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, cacheFbo.getFrameBufferId());
                            // Region values go straight to `glReadPixels`, whose y is counted from
                            // the framebuffer's bottom row; the rows are then passed with a
                            // negated height to `JniYuvEntry.invertRgba` before copying into the
                            // bitmap.
                            GLES20.glReadPixels(region.left, region.top, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, byteBuffer);
                            JniYuvEntry.invertRgba(byteBuffer.array(), width, -height);
                            bitmap.copyPixelsFromBuffer(byteBuffer);
                        }
                    }
                    FuCameraLog.i(TAG, "get bitmap cost " + (System.currentTimeMillis() - begin));
                    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                } finally {
                    bitmapRef.set(bitmap);
                    // 等待方在 finally 中释放，避免调用线程一直阻塞
                    waiter.release();
                }
                // Runs only when the read did not throw, because it sits outside the finally
                // block.
                TakePictureMonitor.INSTANCE.markRead();
                TakePictureMonitor.INSTANCE.dump();
            }
        };
        // Running in place on the render thread avoids queueing work for the same thread that is
        // about to wait on the semaphore.
        if (renderThread != null && renderThread.get() == Thread.currentThread()) {
            try {
                readFboRunnable.run();
            } catch (Exception e) {
                FuCameraLog.e(TAG, "readFbo directly error", e);
            }
        } else {
            queueEvent(readFboRunnable);
        }

        try {
            FuCameraLog.i(TAG, "readFbo wait to read finish~~");
            // If interrupted, the method returns whatever bitmap was stored so far, which may be
            // null.
            waiter.acquire();
            FuCameraLog.i(TAG, "readFbo read finish~~");
        } catch (InterruptedException e) {
            FuCameraLog.w(TAG, "readFbo waiter interrupt~~");
        }
        return bitmapRef.get();
    }

    @Override
    public void queueEvent(Runnable runnable) {
        // A null runnable or a missing host means the event is silently dropped.
        if (renderHost != null && runnable != null) {
            renderHost.queueEvent(runnable);
        }
    }

    @Override
    public void requestRender() {
        // 防止频繁请求渲染
        if (renderRequested.compareAndSet(false, true)) {
            renderHost.requestRender();
        }
    }

    @Override
    public void requestRenderFrame() {
        // Bypasses the coalescing flag, so an interceptor posted while a request is pending still
        // gets a frame.
        renderHost.requestRender();
    }

    @Override
    public void pause() {
        // Pauses the visible render even when the hidden one is current.
        if (null != visibleFrameRender) {
            //暂停场景
            visibleFrameRender.pause();
        }
        // Keeping the flag set makes every `requestRender` a no-op until `resume` or a completed
        // draw clears it.
        renderRequested.set(true);
    }

    @Override
    public void resume() {
        // Resumes whichever render is current, hidden or visible, and lets frame-available
        // requests through again.
        IFuCamFrameRender frameRender = currentFrameRender();
        if (null != frameRender) {
            //恢复场景
            frameRender.resume();
        }
        renderRequested.set(false);
    }

    @Override
    public void release() {
        FuCameraLog.i(TAG, "release all, tid: " + Thread.currentThread().getId());
        // Both frame renders get `onFrameBegin` and then destroy, like every other render released
        // in this class.
        if (null != visibleFrameRender) {
            //释放场景
            visibleFrameRender.onFrameBegin();
            visibleFrameRender.destroy();
        }
        if (null != hiddenFrameRender) {
            hiddenFrameRender.onFrameBegin();
            hiddenFrameRender.destroy();
        }

        releaseCacheFbo();
        releaseCacheRender();
        releaseTransitionRender();
        releaseTransitionController();

        if (null != pboReader) {
            pboReader.release();
            pboReader = null;
        }
        lastBuffer = null;
        // Paused state stops `drainEvents` from running anything queued after release.
        threadState = STATUS_PAUSED;
    }

    @Override
    public Point getSurfaceSize() {
        return surfaceSize;
    }

    @Override
    public void setVisibility(int visibility) {
        // Only a repeated `VISIBILITY_CACHED` returns early; any other value is stored and may
        // start the two-frame countdown below.
        if (visibility == VISIBILITY_CACHED && visibilityState.get() == visibility) {
            return;
        }
        FuCameraLog.i(TAG, "setVisibility pre: " + visibilityState + ", new: " + visibility);
        this.visibilityState.set(visibility);
        if (visibility == VISIBILITY_ACTIVE) {
            // Because `drainEvents` works on a copy, the reposted runnable runs in the next frame.
            // remaining goes 2 to 1 and the runnable reposts; on the next frame it goes 1 to 0,
            // and the cache is cleared if the state is still active.
            final AtomicInteger remaining = new AtomicInteger(2);
            postFrameEvent(EVENT_RUN_IMMEDIATE, new Runnable() {
                @Override
                public void run() {
                    //变为display模式，需要渲染两帧
                    if (0 == remaining.decrementAndGet()) {
                        //两帧渲染完成
                        if (VISIBILITY_ACTIVE == visibilityState.get()) {
                            clearDrawingCache();
                        }
                    } else {
                        //需要渲染下一帧
                        postFrameEvent(EVENT_RUN_IMMEDIATE, this);
                    }
                }
            });
        }
    }

    @Override
    public void setSelectedTexture(int texture) {
        // Draws the texture into a fresh surface-sized cache and to the default framebuffer, then
        // sets `renderingBitmap` so `drawTexture` keeps redrawing that cache. It also resets the
        // shared face result.
        Rect rect = new Rect(0, 0, surfaceWidth, surfaceHeight);
        createCacheFbo(surfaceWidth, surfaceHeight, rect);

        renderCache(cacheFbo.getFrameBufferId(), texture);
        renderCache(0, texture);

        renderingBitmap = true;

        faceDetectResult.reset();
    }

    @Override
    public void setClearColor(final int color) {
        // Clears the default framebuffer to the given colour in place of a frame, and turns bitmap
        // display off so the next draw shows live frames.
        addInterceptor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                //清屏
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                // An ARGB colour int: 0xFF000000 clears to opaque black (0, 0, 0, 1).
                GLES20.glClearColor(Color.red(color) / 255.0f, Color.green(color) / 255.0f, Color.blue(color) / 255.0f, Color.alpha(color) / 255.0f);
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
                renderingBitmap = false;
                return true;
            }
        });
        requestRenderFrame();
    }

    @Override
    public void flushRender() {
        // Frame events run at the start of the next draw, so the cache is dropped before that
        // frame decides what to show.
        postFrameEvent(EVENT_RUN_DEFERRED, new Runnable() {
            @Override
            public void run() {
                clearDrawingCache();
            }
        });
    }

    @Override
    public void pauseRender() {
        // A still that is already on screen is left as it is.
        if (renderingBitmap) {
            // 处于图片显示状态，跳过
            return;
        }

        // After the next live frame, a callback-free `genRenderCache` snapshots that frame into
        // the cache and sets `renderingBitmap`, freezing the display on it.
        postPendingEvent(EVENT_RUN_DEFERRED, new Runnable() {
            @Override
            public void run() {
                genRenderCache(new CaptureAction(0, null));
            }
        });
        requestRenderFrame();
    }

    @Override
    public void resumeRender() {
        // Cleared now, and cleared again after the next live frame. If a `pauseRender` snapshot is
        // still queued, it runs first in FIFO order and sets the flag, and this runnable then
        // clears it.
        renderingBitmap = false;
        requestRenderFrame();
        postPendingEvent(EVENT_RUN_DEFERRED, new Runnable() {
            @Override
            public void run() {
                renderingBitmap = false;
            }
        });
    }

    @Override
    public void setPboReadEnabled(boolean enable) {
        // Takes effect only the next time a cache is created.
        this.pboReadEnabled = enable;
    }

    @Override
    public void clearFrame() {
        // Without `lastBuffer`, a frame with no new buffer clears to black, and the dropped buffer
        // is not marked active again.
        lastBuffer = null;
    }

    private void clearDrawingCache() {
        // Acts only when the state is exactly active, and frees the cache render, the cache FBO
        // with its PBO reader, and the transition, so the next draw shows live frames.
        if (VISIBILITY_ACTIVE == this.visibilityState.get()) {
            renderingBitmap = false;
            if (cacheFbo != null) {
                FuCameraLog.i(TAG, "clearDrawingCache to remove: " + cacheFbo);
            } else {
                FuCameraLog.i(TAG, "clearDrawingCache to remove fid: null");
            }
            releaseCacheRender();
            releaseCacheFbo();
            releaseTransitionRender();
            releaseTransitionController();
        } else {
            FuCameraLog.w(TAG, "clearDrawingCache in wrong state, skip!! mFlags: " + visibilityState);
        }
    }

    @Override
    public void onFrameAvailable(IImageProvider provider) {
        requestRender();
    }

    /**
     * Prepares the shared result with five face and five hand slots; later code fills these slots
     * in place instead of allocating new ones.
     */
    private void initDetectResult() {
        // 初始化detect结果
        faceDetectResult = new FaceDetectResult();
        faceDetectResult.boundMask = new CvBoundMask();
        faceDetectResult.faces = new CvFace[5];
        for (int i = 0; i < 5; i++) {
            faceDetectResult.faces[i] = new CvFace();
        }
        faceDetectResult.hands = new CvHand[5];
        for (int i = 0; i < 5; i++) {
            faceDetectResult.hands[i] = new CvHand();
        }
    }

    private FaceDetectResult getFaceDetectResult(IDetectResultHolder detectResultHolder, int imgW, int imgH) {
        FaceDetectResult tempFaceDetectResult;
        // 执行人脸检测
        if (null != detectResultHolder) {
            // A fresh result is filled by the holder; `InterruptedException` falls back to
            // detection through the provider at the image size.
            tempFaceDetectResult = newFaceDetectResult();
            try {
                detectResultHolder.handleDetectResult(tempFaceDetectResult, imgW, imgH);
            } catch (InterruptedException e) {
                //检测超时, 返回低质量结果
                FuCameraLog.w(TAG, "getFaceDetectResult timeout~");
                tempFaceDetectResult = detectFaces(imgW, imgH);
            }
            FuCameraLog.i(TAG, "getFaceDetectResult result.faceCount: " + tempFaceDetectResult.faceCount);
        } else {
            tempFaceDetectResult = detectFaces(imgW, imgH);
        }
        // 修复高质量检测的结果
        if (null != faceDetectResult && faceDetectResult.faceCount > tempFaceDetectResult.faceCount) {
            // If the preview result has more faces than the capture found (for example 2 against
            // 1), the preview faces are used instead, scaled from surface size to image size.
            FuCameraLog.i(TAG, "try fix high quality detect result");
            tempFaceDetectResult = cloneAndResizeFaceResult(faceDetectResult, imgW, imgH);
        }
        return tempFaceDetectResult;
    }

    /**
     * Copies the scalar fields and shares the references (bound mask, extra data, output buffer,
     * attributes), and sets `cvResultHandle` to 0. Geometry is scaled by one width-based ratio on
     * both axes: a 1080 surface and a 2160 image give 2.0, so the face rect (100,200,300,400)
     * becomes (200,400,600,800). Scores are multiplied by the ratio too, and `imageWidth` and
     * `imageHeight` are copied unchanged.
     */
    private FaceDetectResult cloneAndResizeFaceResult(FaceDetectResult detectResult, int width, int height) {
        FaceDetectResult outResult = newFaceDetectResult();
        outResult.boundMask = detectResult.boundMask;
        outResult.extraData = detectResult.extraData;
        outResult.faceCount = detectResult.faceCount;
        outResult.cvResultHandle = 0L;
        outResult.faceAction = detectResult.faceAction;
        outResult.status = detectResult.status;
        outResult.outputBuffer = detectResult.outputBuffer;
        outResult.imageWidth = detectResult.imageWidth;
        outResult.imageHeight = detectResult.imageHeight;
        outResult.handCount = detectResult.handCount;
        outResult.hasResult = detectResult.hasResult;
        // real resize
        float ratio = width / (float) (surfaceWidth);
        FuCameraLog.i(TAG, "cloneAndResizeFaceResult, resizeRatio: " + ratio);
        // faces
        for (int i = 0; i < outResult.faceCount; i++) {
            CvFace tempFace = outResult.faces[i];
            CvFace face = detectResult.faces[i];
            copyPoints(face.facePoints, tempFace.facePoints, ratio);
            copyPoints(face.eyebrowLeftPoints, tempFace.eyebrowLeftPoints, ratio);
            copyPoints(face.eyebrowRightPoints, tempFace.eyebrowRightPoints, ratio);
            copyPoints(face.eyeLeftPoints, tempFace.eyeLeftPoints, ratio);
            copyPoints(face.eyeRightPoints, tempFace.eyeRightPoints, ratio);
            copyPoints(face.lipsPoints, tempFace.lipsPoints, ratio);
            tempFace.setTrackId(face.getTrackId());
            tempFace.setScore(face.getScore() * ratio);
            Rect faceRect = face.getFaceRect();
            tempFace.setFaceRect((int) (faceRect.left * ratio), (int) (faceRect.top * ratio), (int) (faceRect.right * ratio), (int) (faceRect.bottom * ratio));
            tempFace.setPose(face.getYaw(), face.getPitch(), face.getRoll());
        }
        //hands
        for (int i = 0; i < detectResult.handCount; i++) {
            CvHand tempHand = outResult.hands[i];
            CvHand hand = detectResult.hands[i];
            tempHand.handType = hand.handType;
            Rect handRect = hand.handRect;
            tempHand.handRect = new Rect((int) (handRect.left * ratio), (int) (handRect.top * ratio), (int) (handRect.right * ratio), (int) (handRect.bottom * ratio));
        }
        //attr
        outResult.attributes = detectResult.attributes;
        // crop bitmap
        Rect cropRect = detectResult.cropRect;
        // `cropRect` is read without a null check, so the source result must carry one.
        outResult.cropRect = new Rect((int) (cropRect.left * ratio), (int) (cropRect.top * ratio), (int) (cropRect.right * ratio), (int) (cropRect.bottom * ratio));
        return outResult;
    }

    private void copyPoints(PointF[] origin, PointF[] target, float resizeRatio) {
        // Loops over the source length, so the target array must be at least as long.
        for (int i = 0; i < origin.length; i++) {
            target[i].x = origin[i].x * resizeRatio;
            target[i].y = origin[i].y * resizeRatio;
        }
    }

    private FaceDetectResult detectFaces(int width, int height) {
        // `imageProvider` must already be set; the provider fills a new five-slot result.
        FaceDetectResult temp = newFaceDetectResult();
        imageProvider.detectFaces(temp, width, height);
        return temp;
    }

    @NonNull
    private FaceDetectResult newFaceDetectResult() {
        FaceDetectResult temp = new FaceDetectResult();
        temp.boundMask = new CvBoundMask();
        temp.faces = new CvFace[5];
        for (int i = 0; i < 5; i++) {
            temp.faces[i] = new CvFace();
        }
        temp.hands = new CvHand[5];
        for (int i = 0; i < 5; i++) {
            temp.hands[i] = new CvHand();
        }
        return temp;
    }

    private void ensureCacheRender() {
        // Created once at the surface size of that moment; a later resize reaches it only after it
        // has been released and created again.
        if (null == cacheRender) {
            cacheRender = new NormalFuCamFrameRender();
            cacheRender.init();
            cacheRender.setSize(surfaceWidth, surfaceHeight);
        }
    }

    private void releaseCacheRender() {
        if (null != cacheRender) {
            cacheRender.onFrameBegin();
            cacheRender.destroy();
            cacheRender = null;
        }
    }

    private void releaseTransitionRender() {
        if (null != transitionRender) {
            transitionRender.onFrameBegin();
            transitionRender.destroy();
            transitionRender = null;
        }
    }

    private void releaseTransitionController() {
        if (null != transitionController) {
            transitionController.destroy();
            transitionController = null;
        }
    }

    private void createCacheFbo(int width, int height, Rect rect) {
        // Only one cache exists at a time: the old FBO and PBO reader are freed first. A new
        // reader gets the crop rect, so a later PBO readback covers that region.
        releaseCacheFbo();
        cacheFbo = new FuCamFBO(width, height);
        cacheFbo.init();
        //创建PBOSync Reader
        if (!FuCamDeviceConfig.enabled && pboReadEnabled) {
            pboReader = new FuCamPBOSyncReader(width, height, rect);
            pboReader.init();
        }
    }

    private void releaseCacheFbo() {
        if (null != cacheFbo) {
            // Destroys the FBO and drops the PBO reader as well, so the next `captureRegion` falls
            // back to `glReadPixels` until a new cache is created.
            cacheFbo.destroy();
            cacheFbo = null;
        }
        if (null != pboReader) {
            pboReader.release();
            pboReader = null;
        }
    }
}
