/*
 * Moves camera preview frames from a SurfaceTexture into three reusable texture buffers, runs
 * detection on each filled buffer, and queues the detected buffers for a frame consumer. start()
 * builds an EGL surface, an OES texture and the SurfaceTexture on a dedicated handler thread, then
 * starts the camera preview into it. Each onFrameAvailable() posts work to that thread, which
 * latches the image, throttles the rate and calls renderFrame(). Detection results come back
 * through onDetectResult(), which queues the buffer in pendingBuffers. Consumers drain that queue
 * with pollReadyBuffer(), and release() tears the GL objects down on the same thread while the
 * caller blocks.
 */
package com.lm.fucamera.display;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.opengl.Matrix;
import android.os.Handler;
import android.os.HandlerThread;

import com.lm.camerabase.common.Rotation;
import com.lm.camerabase.config.FuCameraGlobal;
import com.lm.camerabase.gles.EglCore;
import com.lm.camerabase.gles.OffscreenSurface;
import com.lm.camerabase.monitor.FuCamEvent;
import com.lm.camerabase.monitor.FuCameraMonitor;
import com.lm.camerabase.safe.SafePixels;
import com.lm.camerabase.utils.FuCameraLog;
import com.lm.camerabase.utils.OpenGlUtils;
import com.lm.fucamera.actions.CaptureAction;
import com.lm.fucamera.camera.ICamera;
import com.lm.fucamera.clip.ClipResponse;
import com.lm.fucamera.safe.CameraTextureBuffer;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicReference;

public class CameraV1TextureImageProvider extends CameraV1BaseImageProvider implements SurfaceTexture.OnFrameAvailableListener, ITextureImageProvider {
    private static final String TAG = "CameraV1TextureImageProvider";

    /**
     * Three buffers are used in rotation. A buffer whose active flag is true may be drawn into,
     * and handleBuffer() clears the flag once the buffer is queued. PREVIEW_BUFFER_COUNT is a
     * compile-time constant, so declaring it after this field still gives a length of 3.
     */
    private CameraTextureBuffer[] textureBuffers = new CameraTextureBuffer[PREVIEW_BUFFER_COUNT];
    private static final int PREVIEW_BUFFER_COUNT = 3;


    private EglCore eglCore = null;
    private OffscreenSurface offscreenSurface = null;
    /**
     * Stays -1 until the first start() runnable creates the OES texture that the SurfaceTexture
     * writes into.
     */
    private int oesTextureId = -1;
    /**
     * Refreshed from the SurfaceTexture on every renderFrame() and passed to drawTexture. It is
     * identity until then.
     */
    protected float[] textureMatrix = new float[16];
    /**
     * The most recently polled buffer. readFrameData(), getCurrentPixels(), captureBitmap() and
     * getPreviewSize() fall back to it when the queue is empty.
     */
    private CameraTextureBuffer lastBuffer = null;

    /**
     * Buffers that finished detection and are waiting for the consumer, in FIFO order. The
     * detection callback offers to this queue and the consumer polls it, so a concurrent queue is
     * used.
     */
    private ConcurrentLinkedQueue<CameraTextureBuffer> pendingBuffers = new ConcurrentLinkedQueue<>();

    /**
     * Volatile because it is created lazily in start() and nulled on the handler thread in
     * release(), while other threads read it.
     */
    private volatile Handler surfaceHandler = null;

    @Override
    public void init() {
        // init() must run before setFrameSize(), start() or release(), since they dereference
        // every slot.
        for (int i = 0; i < textureBuffers.length; i++) {
            textureBuffers[i] = new CameraTextureBuffer();
        }
        cameraSettings = settings.getCameraSettings();
        frameSkipLimit = 3;
    }

    @Override
    public void setFrameSize(final int width, final int height) {
        // The size fields change at once, but buffers are resized only if the handler thread
        // exists. Before the first start(), start() allocates them at frameWidth x frameHeight
        // instead.
        if (frameWidth != width || frameHeight != height) {
            frameWidth = width;
            frameHeight = height;
        }

        if (surfaceHandler != null) {
            surfaceHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < textureBuffers.length; i++) {
                        textureBuffers[i].resize(width, height);
                    }
                }
            });
        }
    }

    @Override
    @TargetApi(21)
    public void start() {
        camera.bindImageProvider(this);
        // A repeated start() while state is 1 and the camera is previewing returns after
        // rebinding, so it does not create a second preview.
        if (1 == state && camera.isPreviewing()) {
            FuCameraLog.w(TAG, "camera has already start~~");
            return;
        }

        Point previewSize = camera.getPreviewSize();
        previewWidth = previewSize.x;
        previewHeight = previewSize.y;

        rotation = Rotation.fromInt(camera.getCameraId());
        prepareDisplay();

        //启动渲染线程
        if (!renderThread.isRunning()) {
            renderThread.start();
        }

        pendingStart.set(true);
        if (frameProcessor != null) {
            frameProcessor.reset();
        }
        displayView.clearTexture();//clear texture

        //clear preview buffer
        pendingBuffers.clear();

        // Captured here because the posted runnable runs on the handler thread, where this
        // caller's EGL context is not current.
        final EGLContext eglContext = EGL14.eglGetCurrentContext();

        getSurfaceHandler().post(new Runnable() {
            @Override
            public void run() {
                // GL objects are built once per start/release cycle. release() nulls eglCore, so a
                // later start() creates them again.
                if (eglCore == null) {
                    eglCore = new EglCore(eglContext, 0);
                    offscreenSurface = new OffscreenSurface(eglCore, previewWidth, previewHeight);
                    offscreenSurface.makeCurrent();

                    oesTextureId = OpenGlUtils.createOesTexture();
                    surfaceTexture = new SurfaceTexture(oesTextureId);
                    surfaceTexture.setDefaultBufferSize(previewWidth, previewHeight);
                    surfaceTexture.setOnFrameAvailableListener(CameraV1TextureImageProvider.this);

                    Matrix.setIdentityM(textureMatrix, 0);
                }

                // Every start resets all buffers, reallocates them at the current frame size and
                // marks them active, so renderFrame() can fill any of them.
                for (int i = 0; i < textureBuffers.length; i++) {
                    textureBuffers[i].clear();
                    textureBuffers[i].clearStatus();
                    textureBuffers[i].allocate(frameWidth, frameHeight);
                    textureBuffers[i].active.set(true);
                }

                // Frames arrive through the SurfaceTexture's frame listener, so the byte-array
                // preview callback is cleared.
                camera.setPreviewCallback(null);
                camera.startPreview(surfaceTexture, true, new ICamera.PreviewStartListener() {
                    @Override
                    public void onPreviewStart(boolean onePlusWorkaround) {
                        // Camera info is applied to the buffers on the handler thread, the same
                        // thread that draws into them.
                        getSurfaceHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                for (int i = 0; i < textureBuffers.length; i++) {
                                    textureBuffers[i].setCameraInfo(camera.getCameraInfo());
                                }
                            }
                        });
                        if (onePlusWorkaround) {
                            frameSkipLimit = 3;
                        }
                    }
                });
            }
        });

        displayView.setVisibility(1);
        // A state of 4 is kept; any other state becomes 1.
        state = 4 == state ? 4 : 1;
    }

    @Override
    public void resume() {
        if (!renderThread.isRunning()) {
            renderThread.start();
        }

        // Only states 2 and 3 restart the preview. The existing SurfaceTexture is reused, so
        // start() must already have run.
        if (2 == state || 3 == state) {
            if (null != displayView) {
                displayView.setVisibility(1);
            }
            camera.restartPreview(surfaceTexture);
            state = 1;
        }
    }

    @Override
    public void release() {
        // Starts with zero permits, so acquire() blocks the caller until the teardown runnable
        // releases it. If no handler thread exists, nothing was started and the method returns
        // without waiting.
        final Semaphore sp = new Semaphore(0);

        if (null != displayView) {
            displayView.setVisibility(2);
        }
        if (renderThread.isRunning()) {
            renderThread.stop();
        }
        // Setting this back to true makes the next renderFrame() report event 22 again.
        pendingStart.set(true);
        state = -1;

        if (surfaceHandler != null) {
            surfaceHandler.post(new Runnable() {
                @Override
                public void run() {
                    camera.stopPreview();
                    pendingBuffers.clear();

                    for (int i = 0; i < textureBuffers.length; i++) {
                        textureBuffers[i].clearStatus();
                        textureBuffers[i].active.set(true);
                        textureBuffers[i].releaseTexture();
                    }

                    if (surfaceTexture != null) {
                        surfaceTexture.release();
                        surfaceTexture = null;
                    }
                    if (offscreenSurface != null) {
                        offscreenSurface.release();
                        offscreenSurface = null;
                    }
                    if (eglCore != null) {
                        eglCore.release();
                        eglCore = null;
                    }

                    // Quitting the looper and nulling the handler makes the next start() spin up a
                    // fresh thread through getSurfaceHandler().
                    stopSurfaceHandler();
                    sp.release();
                }
            });
            try {
                FuCameraLog.i(TAG, "wait to release finish~~");
                sp.acquire();
                FuCameraLog.i(TAG, "release finish~~");
            } catch (InterruptedException e) {
                FuCameraLog.w(TAG, "release waiter interrupt~~");
            }
        }
    }

    @Override
    public int readFrameData(IBitmapHolder.SourceData data) {
        // Peeks rather than polls, so the frame stays queued for pollReadyBuffer(). Order of
        // choice: queue head, then lastBuffer, then -1 when neither exists.
        SafePixels target = pendingBuffers.peek();
        if (target == null) {
            target = lastBuffer;
        }
        if (target != null) {
            return ((CameraTextureBuffer) target).getTextureId();
        } else {
            return -1;
        }
    }

    /**
     * Uses the same choice as readFrameData(), but returns the buffer itself instead of its
     * texture id.
     */
    public SafePixels getCurrentPixels() {
        SafePixels pixels = pendingBuffers.peek();
        if (pixels == null) {
            return lastBuffer;
        } else {
            return pixels;
        }
    }

    @Override
    public Bitmap captureBitmap() {
        final AtomicReference<Bitmap> bref = new AtomicReference<>();
        final Semaphore read = new Semaphore(0);
        FuCameraLog.i(TAG, "getLastFrameBitmap begin to read~~");
        // The read is posted so that it runs on the thread where the buffers' GL context is
        // current. The finally block releases the waiter even if readBitmap() throws. The result
        // is null when no buffer has been polled yet or the wait was interrupted.
        surfaceHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    FuCameraLog.i(TAG, "getLastFrameBitmap: " + lastBuffer);
                    if (lastBuffer != null) {
                        Bitmap bbs = lastBuffer.readBitmap();
                        bref.set(bbs);
                    }
                } finally {
                    read.release();
                }
            }
        });
        try {
            FuCameraLog.i(TAG, "getLastFrameBitmap wait to read finish~~");
            read.acquire();
            FuCameraLog.i(TAG, "getLastFrameBitmap read finish~~");
        } catch (InterruptedException e) {
            FuCameraLog.w(TAG, "getLastFrameBitmap waiter interrupt~~");
        }
        return bref.get();
    }

    @Override
    public void setLatestFrameListener(IImageProvider.OnLatestFrameFetchedListener listener) {

    }

    @Override
    public void updateCamera() {

    }

    @Override
    public void removeLatestFrameListener(IImageProvider.OnLatestFrameFetchedListener listener) {

    }

    @Override
    public ClipResponse computeClip(RectF displayRect) {
        return null;
    }

    /**
     * Runs on the handler thread right after updateTexImage(). It returns true only when the frame
     * processor accepted the filled buffer for detection.
     */
    private boolean renderFrame() {
        if (pendingStart.compareAndSet(true, false)) {
            FuCameraMonitor.getInstance().getReporter().report(FuCamEvent.ofId(22));
        }

        synchronized (frameLock) {
            CameraTextureBuffer target = null;
            surfaceTexture.getTransformMatrix(textureMatrix);
            // pick the first free buffer that accepts the current camera frame
            for (int i = 0; i < textureBuffers.length; i++) {
                if (textureBuffers[i].active.get()) {
                    if (textureBuffers[i].drawTexture(camera.getCameraInfo(), oesTextureId, textureMatrix)) {
                        target = textureBuffers[i];
                        break;
                    }
                }
            }

            boolean from = true;
            if (FuCameraGlobal.getCameraLibConfig().fallbackEnabled && target == null) {
                from = false;
            }

            boolean isAlgParsed = false;
            // Detection also needs the buffer's pendingFlag to be clear. When detection is not
            // started, the view is asked to render directly instead of waiting for
            // onDetectResult().
            if (frameProcessor != null && renderThread != null && from && target != null && !target.pendingFlag.get()) {
                isAlgParsed = frameProcessor.detect(target, Rotation.NORMAL, getDirection());
            }
            if (!isAlgParsed && displayView != null) {
                displayView.requestRender();
            }

            if (isAlgParsed) {
                FuCameraMonitor.getInstance().getReporter().report(FuCamEvent.ofId(15));
            }
            return isAlgParsed;
        }
    }

    @Override
    public void handleCaptureAction(CaptureAction captureAction) {
        super.handleCaptureAction(captureAction);
    }

    @Override
    public void onFrameAvailable(SurfaceTexture texture) {
        // Only posts work, so that updateTexImage() and all drawing run on the handler thread,
        // where the SurfaceTexture's GL context is current.
        if (surfaceHandler != null) {
            surfaceHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (null == surfaceTexture) {
                        FuCameraLog.e(TAG, "mSurfaceTexture == null");
                        return;
                    }
                    try {
                        // An exception here is swallowed, and the frame continues with whatever
                        // image the texture already held.
                        surfaceTexture.updateTexImage();
                    } catch (final Throwable th) {

                    }

                    // Counted before the throttle, so the reported figure is the camera's arrival
                    // rate over a window of just over one second, not the rendered rate.
                    if (System.currentTimeMillis() - fpsWindowStart > 1000L) {
                        fpsWindowStart = System.currentTimeMillis();
                        FuCameraLog.i(TAG, "on preview Frame fps:" + fpsCounter);
                        FuCameraMonitor.getInstance().getReporter().report(FuCamEvent.ofValue(23, fpsCounter));
                        fpsCounter = 0;
                    } else {
                        fpsCounter++;
                    }
                    // throttle to roughly 30 frames per second since the first frame
                    if (System.currentTimeMillis() - firstFrameTime < 33L * (frameCount + 1)) {
                        FuCameraLog.d(TAG, "too many frame from camera, drop it");
                        return;
                    }

                    // Checked after the throttle and before frameCount++, so frozen frames do not
                    // use up the frame budget.
                    if (2 == state) {
                        FuCameraLog.i(TAG, "onPreviewFrame taking picture, freeze!!" + this);
                        return;
                    }

                    FuCameraMonitor.getInstance().getReporter().report(FuCamEvent.ofId(14));
                    if (-1 == firstFrameTime) {
                        firstFrameTime = System.currentTimeMillis();
                    }

                    frameCount++;
                    renderFrame();
                }
            });
        }
    }

    @Override
    public void onDetectResult(boolean render, SafePixels safePx) {
        FuCameraMonitor.getInstance().getReporter().report(FuCamEvent.ofFlag(17, render));

        // Only CameraTextureBuffer results are handled; other pixel sources are ignored.
        if (!(safePx instanceof CameraTextureBuffer)) {
            return;
        }
        CameraTextureBuffer buf = (CameraTextureBuffer) safePx;

        // A pending bitmap request takes this result once and is then cleared. The buffer is not
        // queued, and its pixelsReady is reset.
        if (mBitmapDetectResultHolder != null) {
            FuCameraLog.i(TAG, "mBitmapDetectResultHolder notify~");
            mBitmapDetectResultHolder.notifyResult();
            mBitmapDetectResultHolder = null;
            buf.pixelsReady = false;
        } else if (2 == state) {
            FuCameraLog.i(TAG, "current state is pause, skip!!~");
            buf.pixelsReady = false;
        } else {
            // The buffer is queued first, so the consumer notified below can poll it.
            handleBuffer(safePx);
            if (renderThread != null) {
                renderThread.onDetectFinished(render);
            }
            if (frameConsumer != null) {
                frameConsumer.onFrameReady(this);
            }
            onDetectFrameHandled();
            // Counts detection completions per window of just over a second, the same way the
            // preview fps is counted.
            if (System.currentTimeMillis() - detectFpsWindowStart > 1000L) {
                detectFpsWindowStart = System.currentTimeMillis();
                FuCameraLog.i(TAG, "on Detect finish fps:" + detectFpsCounter);
                FuCameraMonitor.getInstance().getReporter().report(FuCamEvent.ofValue(24, detectFpsCounter));
                detectFpsCounter = 0;
            } else {
                detectFpsCounter++;
            }
        }
    }

    /**
     * Removes the queue head and remembers it as lastBuffer. On an empty queue it returns null and
     * keeps the previous lastBuffer.
     */
    public SafePixels pollReadyBuffer() {
        CameraTextureBuffer cameraBuffer = pendingBuffers.poll();
        if (cameraBuffer != null) {
            lastBuffer = cameraBuffer;
        }
        return cameraBuffer;
    }

    /**
     * Lets a caller re-signal the consumer while frames remain queued, for example after it polled
     * only one of several.
     */
    public void notifyPendingFrames() {
        if (pendingBuffers.size() == 0 || frameConsumer == null) {
            return;
        }
        frameConsumer.onFrameReady(this);
    }

    private void handleBuffer(SafePixels safePx) {
        CameraTextureBuffer cameraBuffer = (CameraTextureBuffer) safePx;
        // Marking the buffer inactive keeps renderFrame() from overwriting it while it waits in
        // the queue.
        cameraBuffer.active.set(false);
        // Reset before processDetectResult() fills it, so a stale success flag from an earlier
        // frame cannot carry over.
        cameraBuffer.getFaceDetectResult().detectSuccess = false;
        int faceCount = frameProcessor.processDetectResult(cameraBuffer.getFaceDetectResult(), frameWidth, frameHeight);
        pendingBuffers.offer(cameraBuffer);

        if (clipListener != null) {
            if (faceCount > 0) {
                // The face rectangle is copied into a new Rect, so the listener does not hold the
                // buffer's own instance.
                Rect faceRect = new Rect(cameraBuffer.getFaceDetectResult().faceRect);
                clipListener.onFaceClip(faceRect, cameraBuffer.getFaceDetectResult().outputTextures[0].getTextureId());
            } else {
                clipListener.onNoFace();
            }
        }

    }

    @Override
    public Point getPreviewSize() {
        // The same Point instance is returned while the size is unchanged. Before any buffer has
        // been polled, this returns whatever cachedPreviewSize already holds.
        if (lastBuffer != null) {
            int width = lastBuffer.getWidth();
            int height = lastBuffer.getHeight();
            if (cachedPreviewSize == null || cachedPreviewSize.x != width || cachedPreviewSize.y != height) {
                cachedPreviewSize = new Point(width, height);
            }
        }
        return cachedPreviewSize;
    }

    private Handler getSurfaceHandler() {
        // The thread is created lazily on first use, which is normally start(). Later calls reuse
        // it until stopSurfaceHandler() clears it.
        if (surfaceHandler == null) {
            HandlerThread thread = new HandlerThread("surface-texture-handler");
            thread.start();
            surfaceHandler = new Handler(thread.getLooper());
        }
        return surfaceHandler;
    }

    private void stopSurfaceHandler() {
        if (surfaceHandler != null) {
            // Looper.quit() ends the thread and discards any runnables still queued, such as
            // pending frame updates.
            surfaceHandler.getLooper().quit();
            surfaceHandler = null;
        }
    }
}
