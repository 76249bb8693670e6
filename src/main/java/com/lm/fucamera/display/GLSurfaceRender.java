/*
 * Drives every GL frame of a camera preview. It links an image provider and a render to each
 * other, and at the start of each onDrawFrame it runs commands that other threads have queued. It
 * then draws in one of three ways. While recording, each frame goes into a FixedFrameBufferQueue
 * slot, is shown through a frame render and is submitted to the encoder. When the clip rect's
 * ratio differs from the surface, frames go through an offscreen FBO and PhotoFrameRender fills
 * the area outside the rect with the clip colour. Otherwise the render draws straight to the
 * screen.
 */
package com.lm.fucamera.display;

import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;
import android.util.Pair;

import com.lm.camerabase.common.FixedFrameBufferQueue;
import com.lm.camerabase.common.FuCamFBO;
import com.lm.camerabase.common.Rotation;
import com.lm.camerabase.monitor.FuCamEvent;
import com.lm.camerabase.monitor.FuCameraMonitor;
import com.lm.camerabase.utils.FilterConstants;
import com.lm.camerabase.utils.FuCameraLog;
import com.lm.camerabase.utils.GeometryUtils;
import com.lm.fucamera.actions.CaptureAction;
import com.lm.fucamera.clip.ClipListener;
import com.lm.fucamera.clip.ClipPlans;
import com.lm.fucamera.clip.ClipResponse;
import com.lm.fucamera.display.utils.TextureRotationUtil;
import com.lm.fucamera.monitor.TakePictureMonitor;
import com.lm.fucamera.recorder.IFuCamVideoRecorder;
import com.lm.fucamera.render.IFuCamFrameRender;
import com.lm.fucamera.render.NormalFuCamFrameRender;
import com.lm.fucamera.render.PhotoFrameRender;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GLSurfaceRender implements GLSurfaceView.Renderer
{
    private static final String TAG = "GLSurfaceRender";

    /**
     * Command ids used by postCommand and runCommands. The queue holds at most one pending entry
     * per id, and runCommands throws on any id not listed here.
     */
    private final static int CMD_START_RECORDING = 1;
    private final static int CMD_STOP_RECORDING = 2;
    private final static int CMD_START_RENDERING = 3;
    private final static int CMD_SET_FRAME_RENDER = 4;
    private final static int CMD_CAPTURE = 5;
    private final static int CMD_SET_CLIP_PLANS = 6;


    /**
     * Guards videoRecorder. setVideoRecorder and releaseRecorder change it on the caller's thread,
     * while onDrawFrame, startRecording and onSurfaceChangedWithSize read it on the GL thread.
     */
    private final Object recorderLock = new Object();
    private IImageProvider imageProvider;
    private IRender render;
    private IFuCamVideoRecorder videoRecorder;
    /**
     * Shows recorded frames on screen. If no photo-frame path is set up, onDrawFrame creates a
     * NormalFuCamFrameRender here on demand. applyFrameRender replaces it, and stopRecording and
     * onSurfaceCreated drop it.
     */
    private volatile IFuCamFrameRender frameRender;
    /**
     * Size last given by onSurfaceChanged or onSurfaceChangedWithSize. It is used for full-canvas
     * viewports and for frame render sizes.
     */
    private int surfaceWidth = 0;
    private int surfaceHeight = 0;
    /**
     * Size of recorded frames. updateClipResponse resets it to the surface size and shrinks it by
     * the display rect when the clip plans are not intact.
     */
    private int renderWidth = 0;
    private int renderHeight = 0;
    /**
     * Full-screen NDC quad held in direct, native-order memory so GL can read it. Both frame
     * renders share it together with textureBuffer.
     */
    private final FloatBuffer vertexBuffer;
    private final FloatBuffer textureBuffer;
    /**
     * Non-null only between startRecording and stopRecording or a GL rebuild. While it exists,
     * onDrawFrame takes the recording path.
     */
    private FixedFrameBufferQueue frameBufferQueue;
    /**
     * 当前缓存准备录制的帧缓存，返回保存的(帧索引, 纹理id)
     */
    private Pair<Integer, Integer> currentFrame;

    /**
     * 等待执行的命令集合
     */
    private final Queue<Pair<Integer, Object>> pendingCommands;

    private IFuCamLifeCycleCallback lifeCycleCallback;
    /**
     * Current clip plans. applyClipPlans replaces them only with a non-null value, so once set
     * they stay set.
     */
    private ClipPlans clipPlans = null;
    //当前待应用的裁切响应
    private ClipResponse clipResponse = null;
    private ClipPlans pendingClipPlans = null;//clipResponse完成前，接收到新的裁切任务，存在此缓存在clipResponse完成后执行
    /**
     * The response computed during onSurfaceChanged. When applyClipResponse finishes this same
     * response, it releases pendingClipPlans.
     */
    private ClipResponse lastClipResponse = null;

    /**
     * The FBO and photoFrameRender are created together when the clip ratio differs from the
     * surface, and destroyed together when it matches. onDrawFrame uses the FBO path only if both
     * exist and clipPlans is set.
     */
    private FuCamFBO fbo = null;
    private PhotoFrameRender photoFrameRender = null;

    /**
     * Thread that ran onSurfaceCreated. release compares against it to choose between tearing down
     * inline and queueing the teardown.
     */
    private WeakReference<Thread> glThread;

    /**
     * The FPS window starts at 0, so the first drawn frame reports at once with a count of 0.
     */
    private long lastFpsTime;
    private int fpsCounter;

    /**
     * The first successful draw reports event 28 once. stop, release and releaseImageProvider
     * re-arm it.
     */
    private boolean firstFrameFlag = true;

    /**
     * These make each half of release run at most once per GL context. onSurfaceCreated clears
     * both for the new context.
     */
    private AtomicBoolean glReleased = new AtomicBoolean(false);
    private AtomicBoolean providerReleased = new AtomicBoolean(false);

    /**
     * Provider and render are linked in both directions before any GL call. Only CPU-side buffers
     * are built here.
     */
    public GLSurfaceRender(IImageProvider provider, IRender render)
    {
        this.imageProvider = provider;
        this.render = render;
        this.imageProvider.setRender(this.render);
        this.render.setImageProvider(provider);

        // Four bytes per float. The buffer is direct so GL can read it without a copy.
        vertexBuffer = ByteBuffer.allocateDirect(FilterConstants.NDC_CORNERS.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        // put advances the position, so it is reset to 0 for GL to read from the first float.
        vertexBuffer.put(FilterConstants.NDC_CORNERS).position(0);

        //纹理坐标转换为opengl模式
        float[] textureCoords = TextureRotationUtil.getRotation(Rotation.NORMAL, false, true);

        textureBuffer = ByteBuffer.allocateDirect(textureCoords.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        textureBuffer.put(textureCoords).position(0);
        pendingCommands = new LinkedList<>();
    }

    public void setLifeCycleCallback(IFuCamLifeCycleCallback callback) {
        this.lifeCycleCallback = callback;
    }

    /**
     * Runs on the GL thread whenever a context is created or recreated. Objects from the previous
     * context are invalid by then, so the recording frame render, the recorder's current recording
     * and the frame-buffer queue are dropped. After that, the provider and the render build fresh
     * resources.
     */
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        FuCameraMonitor.getInstance().getEventReporter().report(FuCamEvent.create(2));
        FuCameraLog.i(TAG, "onSurfaceCreated");
        // Kept weak so this object does not hold the GL thread alive.
        glThread = new WeakReference<>(Thread.currentThread());

        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);

        // Cleared before init so a later release tears down this new context.
        glReleased.set(false);
        providerReleased.set(false);

        imageProvider.init();
        render.init();


        // Only the reference is dropped here. onDrawFrame or applyFrameRender creates a fresh
        // frame render on this context.
        if (frameRender != null) {
            frameRender.onFrameBegin();
            frameRender = null;
        }

        // GL重建时关闭Recorder
        synchronized (recorderLock) {
            if (videoRecorder != null) {
                videoRecorder.cancelRecording();
            }
        }
        if (frameBufferQueue != null) {
            frameBufferQueue.destroy();
            frameBufferQueue = null;
        }

        if (lifeCycleCallback != null) {
            lifeCycleCallback.onSurfaceCreated(gl, config);
        }
    }

    /**
     * The provider gets the full surface, while the render gets only the display-rect share when
     * the clip is not intact. For example, a 1080x1920 surface with a display rect 1 wide and 0.75
     * high gives the render 1080x1440.
     */
    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        FuCameraMonitor.getInstance().getEventReporter().report(FuCamEvent.create(3));
        FuCameraLog.i(TAG, "onSurfaceChanged, width: " + width + ", height: " + height);

        surfaceWidth = width;
        surfaceHeight = height;
        //设置OpenGL视口大小
        GLES20.glViewport(0, 0, width, height);

        int w = surfaceWidth;
        int h = surfaceHeight;
        //通知Provider surface尺寸
        imageProvider.setFrameSize(w, h);

        if (clipPlans != null && !clipPlans.isIntact()) {
            w = (int)(surfaceWidth * clipPlans.getDisplayRect().width());
            h = (int)(surfaceHeight * clipPlans.getDisplayRect().height());
        }
        render.setViewSize(w, h);

        // Passing true records the response computed here as lastClipResponse. Plans that arrive
        // before it finishes are then parked instead of lost.
        updateClipResponse(true);
        if (lifeCycleCallback != null) {
            lifeCycleCallback.onSurfaceChanged(gl, width, height);
        }
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // The queue is copied and cleared under the lock, so commands run without holding it.
        // postCommand callers therefore never wait on GL work.
        Queue<Pair<Integer, Object>> pendingCommands = null;
        synchronized (this.pendingCommands) {
            if (this.pendingCommands.size() > 0) {
                pendingCommands = new LinkedList<>();
                pendingCommands.addAll(this.pendingCommands);
                this.pendingCommands.clear();
            }
        }

        runCommands(pendingCommands);

        // Uptime in milliseconds times 1,000,000 gives the nanosecond timestamp passed to the
        // encoder.
        long timestamp = SystemClock.uptimeMillis() * 1000000;

        // Applied before drawing, so a finished clip response changes the view size and FBO setup
        // in this same frame.
        applyClipResponse();

        boolean succ = false;
        if (frameBufferQueue != null) {
            // first is passed to drawTexture as the draw target, the same way the FBO path passes
            // fbo.getFrameBufferId(). second is the texture that is then shown and encoded.
            Pair<Integer, Integer> framePair = frameBufferQueue.obtain();
            currentFrame = framePair;
            //需要录制的方式绘制
            succ = render.drawTexture(framePair.first);

            // A normal frame render is created lazily, unless the photo-frame path is fully set up
            // and will draw instead.
            if (frameRender == null && (photoFrameRender == null || fbo == null || clipPlans == null)) {
                frameRender = new NormalFuCamFrameRender();
                frameRender.init();
                frameRender.setSize(surfaceWidth, surfaceHeight);
            }

            // Only a successful draw is shown and handed to the encoder.
            if (succ) {
                if (photoFrameRender != null && fbo != null && clipPlans != null) {
                    float[] clipArgb = clipPlans.getClipValues();
                    // The viewport is set to the whole canvas before clearing, so the clip colour
                    // fills everything outside the rect that PhotoFrameRender draws into.
                    GLES20.glViewport(0, 0, surfaceWidth, surfaceHeight);
                    GLES20.glClearColor(clipArgb[0], clipArgb[1], clipArgb[2], clipArgb[3]);
                    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
                    //矩形外填充
                    photoFrameRender.drawFrame(0, framePair.second, vertexBuffer, textureBuffer);
                } else {
                    //直接绘制
                    frameRender.drawFrame(0, framePair.second, vertexBuffer, textureBuffer);
                }


                synchronized (recorderLock) {
                    if (videoRecorder != null) {
                        //视频编码处理帧
                        Semaphore availableSemaphore = videoRecorder
                                .acquireSemaphore(framePair.second, timestamp, true);
                        frameBufferQueue.submit(framePair.second, availableSemaphore);
                    }
                }
            }
        } else if (photoFrameRender != null && fbo != null && clipPlans != null) {
            //预览帧大小与输出裁切大小不一致，走FBO方式绘制
            float[] clipArgb = clipPlans.getClipValues();
            //绘制到离屏FBO上
            succ = render.drawTexture(fbo.getFrameBufferId());
            // The render first draws into the FBO. Its texture is then placed by PhotoFrameRender
            // on a canvas cleared to the clip colour.
            GLES20.glViewport(0, 0, surfaceWidth, surfaceHeight);
            GLES20.glClearColor(clipArgb[0], clipArgb[1], clipArgb[2], clipArgb[3]);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            //把FBO纹理加入裁剪信息显示
            photoFrameRender.drawFrame(0, fbo.getTextureId(), vertexBuffer, textureBuffer);
        } else {
            // No recording and no clip FBO: the render draws to target 0, the id GL uses for the
            // default framebuffer.
            GLES20.glViewport(0, 0, surfaceWidth, surfaceHeight);
            succ = render.drawTexture(0);
        }

        if (firstFrameFlag && succ) {
            firstFrameFlag = false;
            FuCameraMonitor.getInstance().getEventReporter().report(FuCamEvent.create(28));
        }

        // Wall-clock window of about one second. The reported value is the count built up since
        // the previous report.
        if (System.currentTimeMillis() - lastFpsTime > 1000) {//每1秒刷新一次FPS
            lastFpsTime = System.currentTimeMillis();
            FuCameraLog.i("GLSurfaceRender", "on draw frame fps:" + fpsCounter);
            FuCameraMonitor.getInstance().getEventReporter().report(FuCamEvent.createWithValue(25, fpsCounter));
            fpsCounter = 0;
        } else {
            fpsCounter++;
        }

        // Camera providers are polled once per frame, after drawing.
        if (imageProvider instanceof ICameraImageProvider) {
            ((ICameraImageProvider) (imageProvider)).updateCamera();
        }

        if (lifeCycleCallback != null) {
            lifeCycleCallback.onDrawFrame(gl);
        }
    }

    /**
     * Requests a clip response only when none is pending. Intact plans ask for the unit rect, and
     * other plans ask for the display rect while shrinking the render size. For example, a
     * 1080x1920 surface with a display rect 0.75 high gives renderHeight 1440.
     */
    private void updateClipResponse(boolean onSurfaceChanged) {
        //先重置为全屏
        renderWidth = surfaceWidth;
        renderHeight = surfaceHeight;

        if (clipPlans != null) {
            if (clipResponse == null) {
                if (clipPlans.isIntact()) {
                    clipResponse = imageProvider.computeClip(new RectF(0, 0, 1, 1));
                } else {
                    //surface裁切
                    RectF rect = clipPlans.getDisplayRect();
                    renderWidth = (int)(surfaceWidth * rect.width());
                    renderHeight = (int)(surfaceHeight * rect.height());
                    clipResponse = imageProvider.computeClip(clipPlans.getDisplayRect());
                }
            }
        }

        // This may store null, or a response that was already pending before the surface change.
        if (onSurfaceChanged) {
            lastClipResponse = clipResponse;
        }
    }

    /**
     * 根据裁切结果调整视口大小等
     * 调整完成后置为null
     */
    private void applyClipResponse() {
        // Acts only once a response stops waiting. If the ratio changed, it resizes the render
        // view. It picks the FBO path when the response ratio differs from the surface, then
        // notifies the listener and releases parked plans. Clearing clipResponse at the end lets
        // the next plans compute a new response.
        if ((clipResponse != null && clipPlans != null && !clipResponse.isWaiting())) {
            Rect rect = clipResponse.getResponseRect();
            int width = rect.width();
            int height = rect.height();

            Point renderSize = render.getSurfaceSize();
            if (!GeometryUtils.isSameRatio(width, height, renderSize.x, renderSize.y)) {
                //size与上次应用不一致，需要重新设置
                GeometryUtils.Size outSize = GeometryUtils.fitSize(surfaceWidth, surfaceHeight, width, height);
                render.setViewSize(outSize.width, outSize.height);
            }

            if (!GeometryUtils.isSameRatio(width, height, surfaceWidth, surfaceHeight)) {
                //当矩形大小跟Surface大小不同时，需要先绘制到FBO上，再在onDraw时把FBO通过PhotoFrameRender绘制并填充矩形外区域
                Point renderSize2 = render.getSurfaceSize();
                // The FBO follows the render's surface size rather than the GL surface, so it is
                // rebuilt whenever the two differ.
                if (fbo != null && (fbo.getWidth() != renderSize2.x || fbo.getHeight() != renderSize2.y)) {
                    fbo.destroy();
                    fbo = null;
                }
                if (fbo == null) {
                    fbo = new FuCamFBO(renderSize2.x, renderSize2.y).init();
                }
                if (photoFrameRender == null) {
                    photoFrameRender = new PhotoFrameRender();
                    photoFrameRender.init();
                }
                photoFrameRender.setSize(surfaceWidth, surfaceHeight);//大小是画布，而不是相片
                photoFrameRender.setPositionRect(clipPlans.getClipRect());
            } else {
                // The ratio matches the surface, so the FBO path is torn down and onDrawFrame
                // draws directly again.
                if (fbo != null) {
                    fbo.destroy();
                    fbo = null;
                }
                if (photoFrameRender != null) {
                    photoFrameRender.onFrameBegin();
                    photoFrameRender.destroy();
                    photoFrameRender = null;
                }
            }

            ClipListener listener = clipPlans.getListener();
            if (listener != null) {
                listener.onClipChanged();
            }

            // The parked plans are re-posted through setClipPlans. They are applied by a command
            // on a later frame, not here.
            if (clipResponse == lastClipResponse) {
                //onSurfaceChanged触发的裁切已完成，提交等待中的clipPlans
                if (pendingClipPlans != null) {
                    setClipPlans(pendingClipPlans);
                    pendingClipPlans = null;
                    lastClipResponse = null;
                }
            }

            clipResponse = null;
        }
    }

    /**
     * Runs commands in posting order. Null means nothing was pending. An unknown id throws a
     * RuntimeException out of onDrawFrame.
     */
    private void runCommands(Queue<Pair<Integer, Object>> pendingCommands)
    {
        if (pendingCommands != null) {
            while (!pendingCommands.isEmpty()) {
                Pair<Integer, Object> command = pendingCommands.poll();
                FuCameraLog.i(TAG, "runAll cmdId: " + command.first + ", param: " + command.second);
                switch (command.first) {
                    case CMD_START_RECORDING: {
                        startRecording();
                        break;
                    }
                    case CMD_STOP_RECORDING: {
                        stopRecording();
                        break;
                    }
                    case CMD_START_RENDERING: {
                        startRendering();
                        break;
                    }
                    case CMD_SET_FRAME_RENDER: {
                        applyFrameRender((IFuCamFrameRender) command.second);
                        break;
                    }
                    case CMD_SET_CLIP_PLANS: {
                        applyClipPlans((ClipPlans) command.second);
                        break;
                    }
                    case CMD_CAPTURE: {
                        doCapture((CaptureAction)command.second);
                        break;
                    }
                    default: {
                        throw new RuntimeException("can't find command");
                    }
                }
            }
        }
    }

    /**
     * Runs on the GL thread after setVideoRecorder. If the recorder was released in the meantime,
     * it leaves with no queue. Otherwise the recorder and a new queue are sized to the render
     * size, taken from the display rect when clipping. For example, 1080x1920 with a rect 0.5 high
     * gives 1080x960.
     */
    private void startRecording()
    {
        if (frameBufferQueue != null) {
            frameBufferQueue.destroy();
            frameBufferQueue = null;
        }

        synchronized (recorderLock) {
            if (videoRecorder == null) {
                return;
            }

            if (clipPlans != null && !clipPlans.isIntact()) {
                RectF displayRect = clipPlans.getDisplayRect();
                renderWidth = (int)(displayRect.width() * surfaceWidth);
                renderHeight = (int)(displayRect.height() * surfaceHeight);
            }

            videoRecorder.setSize(renderWidth, renderHeight);

            frameBufferQueue = new FixedFrameBufferQueue();
            frameBufferQueue.resize(renderWidth, renderHeight);

            if (videoRecorder != null) {
                videoRecorder.cancelRecording();
            }
            if (lifeCycleCallback != null) {
                lifeCycleCallback.onRecorderAttached();
            }
        }
    }

    /**
     * The last recorded texture (-1 if there is none) is handed to the render as its selected
     * texture, so drawing still has a source once the queue is destroyed.
     */
    private void stopRecording()
    {
        int selectedTexture = -1;
        if (currentFrame != null) {
            if (currentFrame.second >= 0) {
                selectedTexture = currentFrame.second;
            }
        }

        //把最后的缓存赋值给下一次渲染使用
        render.setSelectedTexture(selectedTexture);

        if (frameBufferQueue != null) {
            frameBufferQueue.destroy();
            frameBufferQueue = null;
        }
        if (frameRender != null) {
            frameRender.onFrameBegin();
            frameRender.destroy();
            frameRender = null;
        }
        if (lifeCycleCallback != null) {
            lifeCycleCallback.onRecorderDetached();
        }
        currentFrame = null;
    }

    /**
     * Starts the provider before resuming the render.
     */
    private void startRendering()
    {
        imageProvider.start();
        if (render != null) {
            render.resume();
        }
    }

    /**
     * The old render is destroyed only if it was initialized. The new one must be non-null, and it
     * is initialized and sized here on the GL thread.
     */
    private void applyFrameRender(IFuCamFrameRender frameRender)
    {
        if (this.frameRender != null && this.frameRender.isInitialized()) {
            this.frameRender.onFrameBegin();
            this.frameRender.destroy();
        }
        this.frameRender = frameRender;
        this.frameRender.init();
        this.frameRender.setSize(surfaceWidth, surfaceHeight);
    }

    /**
     * Plans are taken only when no response is pending. If the pending response is the one from
     * onSurfaceChanged and nothing is parked yet, the plans are parked. In any other case they are
     * discarded.
     */
    private void applyClipPlans(ClipPlans clipPlans) {
        if (clipPlans != null && clipResponse == null) {
            this.clipPlans = clipPlans;
            updateClipResponse(false);
        } else if (clipResponse == lastClipResponse && lastClipResponse != null && pendingClipPlans == null) {
            //clipResponse 和 onSurfaceChanged触发的lastClipResponse是一致的，说明在clipResponse完成前，检测到了更新
            pendingClipPlans = clipPlans;
        }

    }


    /**
     * 在Gl线程中执行绘制相关操作，同一命令只保留最新一个
     */
    private void postCommand(int task, Object param)
    {
        FuCameraLog.i(TAG, "runOnDraw cmdId: " + task + ", param: " + param);
        // Any queued entry with the same id is removed, so only the newest parameter runs. For
        // example, two setClipPlans calls before a frame run only the second.
        synchronized (pendingCommands) {
            Iterator<Pair<Integer, Object>> iterator = pendingCommands.iterator();

            while (iterator.hasNext()) {
                Pair<Integer, Object> preTask = iterator.next();
                if (preTask.first == task) {
                    FuCameraLog.i(TAG, "runOnDraw remove preTask: " + task);
                    iterator.remove();
                }
            }
            pendingCommands.add(new Pair<Integer, Object>(task, param));
        }
        // A stop-recording command asks for no new frame and runs on whichever frame is drawn
        // next.
        if (CMD_STOP_RECORDING != task) {
            render.requestRenderFrame();
        }
    }

    //region recoder与滤镜的绑定（开始与结束）
    public void setVideoRecorder(IFuCamVideoRecorder recorder)
    {
        // Encoding starts at once on the caller's thread, while queue and size setup wait for the
        // GL thread. recorder must be non-null.
        synchronized (recorderLock) {
            videoRecorder = recorder;
            videoRecorder.startEncoding();
            postCommand(CMD_START_RECORDING, null);
        }
    }

    /**
     * Clearing the recorder here stops onDrawFrame from submitting frames before the stop command
     * runs.
     */
    public void releaseRecorder() {
        synchronized (recorderLock) {
            if (videoRecorder != null) {
                videoRecorder.stopEncoding();
                videoRecorder = null;
            }
            postCommand(CMD_STOP_RECORDING, null);
        }
    }

    public void start() {
        postCommand(CMD_START_RENDERING, null);
    }
    //endregion

    //region 截屏
    /**
     * 截屏
     * @param isFromCamera 是否直接从摄像头的BUFFER回调获取截屏
     */
    public void captureFrame(boolean isFromCamera, final IRender.CaptureCallback2 callback)
    {
        // Bit 1 means the capture is taken from the camera's buffer callback.
        int flags = 0;
        if (isFromCamera) {
            flags |= 1;
        }
        CaptureAction action = new CaptureAction(flags, callback);
        captureWithAction(action);
    }

    public void captureWithAction(CaptureAction captureAction) {
        // The provider is paused only when bit 1 is absent. Camera-buffer captures let it keep
        // running.
        if (!captureAction.hasFlag(1)) {//只截取摄像头原始相片，相机可继续运行
            imageProvider.pause();
        }
        TakePictureMonitor.INSTANCE.markStart();
        postCommand(CMD_CAPTURE, captureAction);
    }


    private void doCapture(CaptureAction action)
    {
        // The camera is polled first, so the capture can use the latest callback buffer.
        if (action.hasFlag(1) && imageProvider instanceof ICameraImageProvider) {
            //只从摄像头回调获取数据
            ((ICameraImageProvider)imageProvider).updateCamera();
            ((ICameraImageProvider)imageProvider).capture(action);
        } else {
            render.capture(action);
        }
    }
    //endregion

    //region setFilter
    public void setFrameRender(IFuCamFrameRender filter) {
        // Goes straight to the render on the caller's thread. queueFrameRender instead replaces
        // the recording frame render on the GL thread.
        this.render.setFrameRender(filter);
    }

    public void queueFrameRender(IFuCamFrameRender frameRender)
    {
        postCommand(CMD_SET_FRAME_RENDER, frameRender);
    }
    //endregion

    //region 释放相关
    public void releaseImageProvider() {
        // The provider is released on the caller's thread. Its GL resources are released later on
        // the render's event queue.
        imageProvider.release();
        render.queueEvent(new Runnable()
        {
            @Override
            public void run()
            {
                imageProvider.releaseGlResources();
            }
        });
        firstFrameFlag = true;
    }

    public void release()
    {
        // Returns without doing anything if no surface was ever created.
        if (glThread == null) {
            FuCameraLog.i(TAG, "release while in mGLThread is null, return");
            return;
        }

        // The provider release and the GL teardown each run at most once until the next
        // onSurfaceCreated.
        if (providerReleased.compareAndSet(false, true)) {
            FuCameraLog.i(TAG, "release mImageProvider.release");
            imageProvider.release();
        }

        Runnable releaseTask = new Runnable() {
            @Override
            public void run() {
                FuCameraLog.i(TAG, "release release gl, " + glReleased.get() + ", tid: " + Thread.currentThread().getId());
                if (glReleased.compareAndSet(false, true)) {
                    imageProvider.releaseGlResources();
                    render.release();
                    if (fbo != null) {
                        fbo.destroy();
                        fbo = null;
                    }
                    if (photoFrameRender != null) {
                        photoFrameRender.destroy();
                        photoFrameRender = null;
                    }

                    if (lifeCycleCallback != null) {
                        lifeCycleCallback.onDestroy();
                    }
                }
            }
        };

        // Runs inline on the GL thread, because a task queued there would wait behind the current
        // work.
        if (glThread != null && Thread.currentThread() == glThread.get()) {
            FuCameraLog.i(TAG, "release run in gl thread");
            releaseTask.run();
        } else {
            FuCameraLog.i(TAG, "release queueEvent");
            render.queueEvent(releaseTask);
        }
        firstFrameFlag = true;
    }

    public void stop()
    {
        // The frame after the next start reports first-frame again.
        imageProvider.stop();
        firstFrameFlag = true;
    }
    //endregion


    public void pause() {
        imageProvider.pause();
        render.pause();
    }

    public void resume() {
        imageProvider.resume();
        render.resume();
    }

    public void setClearColor(int color) {
        render.setClearColor(color);
    }

    public void flushRender() {
        render.flushRender();
    }

    public IImageProvider getImageProvider() {
        return imageProvider;
    }

    public IRender getRender() {
        return render;
    }

    /**
     * Unlike pause, this uses the capture- and render-level pause calls.
     */
    public void pauseRendering() {
        FuCameraLog.i(TAG, "pauseRender");
        imageProvider.pauseCapture();
        render.pauseRender();
    }

    public void resumeRendering() {
        FuCameraLog.i(TAG, "resumeRender");
        imageProvider.resumeCapture();
        render.resumeRender();
    }

    public void setRenderVisible(boolean visible) {
        render.setRenderVisible(visible);
    }

    //region setClip

    public void setClipPlans(ClipPlans clip) {
        postCommand(CMD_SET_CLIP_PLANS, clip);
    }

    //endregion

    public void onSurfaceChangedWithSize(GL10 gl, int surfaceWidth, int surfaceHeight, int renderWidth, int renderHeight) {
        // Fits the surface ratio inside the requested render size. A 1080x1920 surface (0.5625)
        // with a 1080x1080 request gives newWidth 607. A 1920x1080 surface with the same request
        // gives newHeight 607.
        FuCameraMonitor.getInstance().getEventReporter().report(FuCamEvent.create(3));
        FuCameraLog.i(TAG, "onSurfaceChanged, width: " + renderWidth + ", height: " + renderHeight);

        //保持原始画面比例
        float oldRate = surfaceWidth * 1.0f / surfaceHeight;
        float newRate = renderWidth * 1.0f / renderHeight;
        int newWidth = renderWidth;
        int newHeight = renderHeight;

        if (oldRate > newRate) {//surface更宽，按宽度计算高度
            newHeight = (int)(renderWidth / oldRate);
        } else if (oldRate < newRate) {//surface更窄，按高度计算宽度
            newWidth = (int)(renderHeight * oldRate);
        }

        this.surfaceWidth = surfaceWidth;
        this.surfaceHeight = surfaceHeight;
        this.renderWidth = newWidth;
        this.renderHeight = newHeight;

        imageProvider.setFrameSize(this.renderWidth, this.renderHeight);
        render.setViewSize(this.renderWidth, this.renderHeight);

        // While recording, a size change finishes the current recording and rebuilds the queue at
        // the new size. If there is no queue yet, one is created.
        synchronized (recorderLock) {
            if (videoRecorder != null) {
                if (frameBufferQueue != null) {
                    if (this.renderWidth != frameBufferQueue.getWidth()
                            || this.renderHeight != frameBufferQueue.getHeight()) {
                        videoRecorder.finishRecording();
                        frameBufferQueue.destroy();
                        frameBufferQueue = new FixedFrameBufferQueue();
                        frameBufferQueue.resize(this.renderWidth, this.renderHeight);
                    }
                } else {
                    frameBufferQueue = new FixedFrameBufferQueue();
                    frameBufferQueue.resize(this.renderWidth, this.renderHeight);
                }
            }
        }

        if (this.frameRender != null) {
            this.frameRender.setSize(this.surfaceWidth, this.surfaceHeight);
        }

        synchronized (recorderLock) {
            if (videoRecorder != null) {
                videoRecorder.setSize(this.renderWidth, this.renderHeight);
            }
        }

        if (lifeCycleCallback != null) {
            lifeCycleCallback.onSurfaceChanged(gl, surfaceWidth, surfaceHeight);
        }
    }
}
