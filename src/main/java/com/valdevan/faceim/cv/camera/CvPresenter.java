/*
 * Drives one camera preview screen: it builds the camera view inside a CvLayout, asks for the
 * camera permission, opens the camera session and relays face results and preview state to
 * registered monitors. The presenter normally goes bind, then createLayout, then onResume and
 * onPause as the host's lifecycle goes, then destroy. A resume that comes before the layout exists
 * is held in pendingResume and replayed by createLayout. Opening is asynchronous:
 * CameraStateListener.onOpened installs the effect render, starts the preview and, on the main
 * thread, reports readiness and calls resume. Each detected frame is reordered by the shared
 * RectChecker so faces keep their slots, sent to monitors, then fed to FixedChecker, whose
 * stillness callback comes back through onFacesCounted.
 */
package com.valdevan.faceim.cv.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lm.camerabase.detect.CvFace;
import com.lm.camerabase.detect.FaceDetectResult;
import com.lm.camerabase.detect.IFaceDetector;
import com.lm.fucamera.actions.CaptureAction;
import com.lm.fucamera.api.CameraSession;
import com.lm.fucamera.api.FuCameraInfo;
import com.lm.fucamera.camera.DefaultCameraParameters;
import com.lm.fucamera.display.FuCamImageProviderCompat;
import com.lm.fucamera.display.FuCameraCore;
import com.lm.fucamera.display.FuCameraView;
import com.lm.fucamera.display.IBitmapHolder;
import com.lm.fucamera.display.ICameraImageProvider;
import com.lm.fucamera.display.IFuCamLifeCycleCallback;
import com.lm.fucamera.display.IRender;
import com.lm.fucamera.recorder.IFuCamVideoRecorder;
import com.lm.fucamera.render.IFuCamFrameRender;
import com.valdevan.faceim.cv.CvLog;
import com.valdevan.faceim.cv.R;
import com.valdevan.faceim.cv.camera.preview.PiEventHelper;
import com.valdevan.faceim.cv.camera.preview.PreviewBytes;
import com.valdevan.faceim.cv.render.EffectType;
import com.valdevan.faceim.cv.render.PiEffectRender;
import com.valdevan.faceim.service.cv.Face;
import com.valdevan.faceim.service.cv.Preview;
import com.valdevan.faceim.service.threadpool.ThreadPoolService;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class CvPresenter implements Preview.IMonitor {

    private static final String TAG = "CvPresenter";

    /**
     * isAlive, createLayout and destroy compare these with <, > and >=, so their numeric order
     * carries meaning and must be kept.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_BOUND = 1;
    private static final int STATE_LAYOUT_READY = 2;
    private static final int STATE_RESUMED = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_DESTROYED = 5;

    private int state = STATE_IDLE;

    /**
     * Set when onResume arrives while the presenter is only bound; createLayout then starts the
     * camera, and onPause cancels it.
     */
    private boolean pendingResume = false;
    /**
     * True while a camera permission request is outstanding, so repeated onResume calls do not
     * stack requests.
     */
    private boolean permissionRequesting = false;

    private CvLayout layout;
    private Context mContext;

    private FuCameraView cameraView;
    private FuCameraCore cameraCore;
    private CameraSession cameraSession;
    private PreviewBytes previewBytes;

    /**
     * Static, so the last camera parameters are shared by every presenter and outlive destroy;
     * openCamera rebuilds them only when absent or when the facing differs.
     */
    private static DefaultCameraParameters cameraParameters;
    /**
     * Filled once per process from the display metrics, then reused as both the preview size and
     * the camera parameter size.
     */
    private static final Rect screenRect = new Rect();
    private boolean frontCamera = false;
    private PiEffectRender effectRender;
    private String effectPath;
    /**
     * An effect set before createLayout; createLayout applies it once the context, core and layout
     * exist.
     */
    private String pendingEffectPath;
    /**
     * Kept together with pendingEffectPath and handed to setEffect with it.
     */
    private Bitmap pendingEffectBitmap;

    /**
     * Camera callbacks post through this handler so the bound callback is called on the main
     * thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Receives every fanned-out monitor event; the bound callback is registered here as well.
     */
    private final List<Preview.IMonitor> monitors = new ArrayList<>();
    private Preview.ICallback callback;
    private final CameraStateListener cameraStateListener = new CameraStateListener();
    private final PrevFrameListener prevFrameListener = new PrevFrameListener();
    private final ExFaceDetectionListener faceDetectionListener = new ExFaceDetectionListener();

    private boolean ignoreLifecycle = false;//是否忽略生命周期
    private boolean keepLastFrame = false;//暂停时保留最后一帧
    /**
     * Fires on each still frame with the running count, which goes through the presenter's own
     * onFacesCounted so it reaches every monitor.
     */
    private final FixedChecker fixedChecker = new FixedChecker(new FixedChecker.IOnFixed() {

        @Override
        public void onFixed(final Face[] faces,final int fixedCount) {
            onFacesCounted(faces,fixedCount);
        }
    });

    /**
     * True from BOUND through PAUSED; RESUMED and PAUSED both count as alive.
     */
    public boolean isAlive() {
        return state > STATE_IDLE && state < STATE_DESTROYED;
    }

    CvPresenter() {
    }


    /**
     * Only a call on an idle presenter counts. The state is set before addMonitor because
     * addMonitor drops monitors while not alive; the callback thus becomes both a monitor and the
     * target of onControllerReady and onStateChanged.
     */
    public void bind(Preview.ICallback callback) {
        if (state != STATE_IDLE) {
            return;
        }

        CvLog.logError(TAG, "bind");
        state = STATE_BOUND;
        addMonitor(callback);
        this.callback = callback;
    }

    /**
     * Ignored for null or when not alive; the same monitor added twice is kept twice and then
     * receives every event twice.
     */
    public void addMonitor(Preview.IMonitor monitor) {
        if (monitor == null) {
            CvLog.logAvoidError(TAG, "monitor null");
            return;
        }
        if (!isAlive()) {
            return;
        }

        CvLog.logError(TAG, "addMonitor");
        monitors.add(monitor);
    }

    public void removeMonitor(Preview.IMonitor monitor) {
        CvLog.logError(TAG, "removeMonitor");
        monitors.remove(monitor);
    }

    public PreviewBytes getPreviewBytes() {
        return previewBytes;
    }

    /**
     * Held back until the first preview has been shown, so monitors hear nothing about detecting
     * before onControllerReady.
     */
    @Override
    public void onDetecting(boolean detecting) {
        if (!isAlive() || !cameraStateListener.previewShown) {
            return;
        }

        CvLog.logError(TAG, "onShow:" + detecting);
        // Iterates a copy so a monitor may add or remove monitors from inside its callback without
        // breaking the loop.
        for (final Preview.IMonitor monitor : new ArrayList<>(monitors)) {
            monitor.onDetecting(detecting);
        }
    }

    @Override
    public void onFaces(Face[] faces) {
        if (!isAlive()) {
            return;
        }

        for (final Preview.IMonitor monitor : new ArrayList<>(monitors)) {
            monitor.onFaces(faces);
        }
    }

    @Override
    public void onPreviewTouched(){
        if (!isAlive()) {
            return;
        }

        for (final Preview.IMonitor monitor : new ArrayList<>(monitors)) {
            monitor.onPreviewTouched();
        }
    }

    /**
     * The count is the number of still frames since the face count last changed, as kept by
     * FixedChecker.
     */
    @Override
    public void onFacesCounted(Face[] faces,int count) {
        if (!isAlive()) {
            return;
        }

        for (final Preview.IMonitor monitor : new ArrayList<>(monitors)) {
            monitor.onFacesCounted(faces,count);
        }
    }

    /**
     * Sent by destroy before the monitor list is cleared, while the state still counts as alive.
     */
    @Override
    public void onRelease() {
        if (!isAlive()) {
            return;
        }

        CvLog.logError(TAG, "onRelease");
        for (final Preview.IMonitor monitor : new ArrayList<>(monitors)) {
            monitor.onRelease();
        }
    }

    /**
     * Builds the view at most once; later calls return the stored layout unchanged.
     */
    CvLayout createLayout(ViewGroup container) {
        if (state >= STATE_LAYOUT_READY) {
            return layout;
        }

        CvLog.logError(TAG, "createLayout");
        final Context appContext = container.getContext().getApplicationContext();
        mContext = appContext;
        // screenRect is static, so only the first presenter measures the display.
        if (screenRect.isEmpty()) {
            final DisplayMetrics metrics = appContext.getResources().getDisplayMetrics();
            screenRect.set(0, 0, metrics.widthPixels, metrics.heightPixels);
        }



        layout = (CvLayout) LayoutInflater.from(appContext).inflate(R.layout.cv_layout, container, false);
        final FuCameraView cameraView = new FuCameraView(appContext);
        // Index 0 puts the camera view behind the children inflated from cv_layout, which draw
        // over it.
        layout.addView(cameraView, 0);
        final FuCameraCore cameraCore = cameraView.getFuCameraCore();
        // Preview is requested at the full display size in pixels, for example 1080 by 2340 on a
        // screen of that size.
        cameraCore.setPreviewSize(screenRect.width(), screenRect.height());

        cameraCore.setImageProviderCompat(new FuCamImageProviderCompat());

        cameraCore.setFaceLimit(5);

        cameraCore.addLifeCycleCallback(new LifeCycleCallback());

        // This first render loads effectPath as a sticker; setEffect later replaces it with an
        // animation render, and onOpened installs whichever is current.
        effectRender = new PiEffectRender(appContext, null);
        effectRender.loadEffect(effectPath, EffectType.INSTANCE.getTypeSticker());
        layout.setOnClickSwitch(new View.OnClickListener() {//自带切换前后摄像头按钮
            @Override
            public void onClick(View view) {
                // Flipping the flag makes openCamera see a facing change and reopen the session
                // instead of resuming it.
                frontCamera = !frontCamera;
                openCamera();
            }
        });
        this.cameraView = cameraView;
        this.cameraCore = cameraCore;
        // cameraCore must be assigned above before this runs, or setEffect would just store the
        // effect as pending again.
        if (pendingEffectPath != null) {
            final String path = pendingEffectPath;
            final Bitmap bitmap = pendingEffectBitmap;
            pendingEffectPath = null;
            pendingEffectBitmap = null;
            setEffect(path, bitmap);
        }
        // Set before the deferred start because resume may set STATE_RESUMED synchronously, which
        // must not be overwritten afterwards.
        state = STATE_LAYOUT_READY;
        if (pendingResume) {
            pendingResume = false;
            checkPermissionAndOpen();
        }
        return layout;
    }

    public void setFrontCamera(boolean frontCamera){
        this.frontCamera = frontCamera;
    }


    /**
     * Read only by createLayout, so a path set after the layout exists has no effect on this
     * presenter.
     */
    public void setEffectPath(String path){
        this.effectPath = path;
    }

    /**
     * Empty or null paths are ignored. Each call builds a fresh animation render holding the face
     * bitmap; while the preview is showing it is installed at once, otherwise onOpened installs it
     * because it differs from the render last set.
     */
    public void setEffect(String path, Bitmap bitmap){
        if(TextUtils.isEmpty(path)){
            return;
        }
        if (cameraCore == null) {
            // No layout yet: the context, core and layout are made by createLayout, which applies
            // the effect kept here.
            pendingEffectPath = path;
            pendingEffectBitmap = bitmap;
            return;
        }
        cameraCore.setDetectFlags("ability_slam");

        effectRender = new PiEffectRender(mContext, null);
        effectRender.loadEffect(path, EffectType.INSTANCE.getTypeAnimation());
        effectRender.setFaceBitmap(bitmap);

        if(cameraStateListener.previewShown) {
            cameraCore.setFrameRender(effectRender);
        }
        // The handler reads the effectRender field at event time, so touches reach whichever
        // render is current then.
        layout.setOnMultiTouch(new PiEventHelper.IOnMultiTouch() {
            @Override
            public void onMultiTouch(int action, int[] pointerId, int[] pointerType, float[] rawX, float[] rawY, float[] pressure, float[] toolMajor, long downTime) {
                effectRender.onMultiTouch(action, pointerId, pointerType, rawX, rawY, pressure, toolMajor, downTime);
            }
        });
        // The facing is copied here and again in onOpened, so a later camera switch is reflected
        // in the render.
        effectRender.setFrontCamera(frontCamera);
    }

    /**
     * Read by onPause: when true the last frame stays on screen instead of being cleared to black.
     */
    public void setKeepLastFrame(boolean keepOnce) {
        keepLastFrame = keepOnce;
    }

    public CvLayout getLayout() {
        return layout;
    }

    public interface IOnCapture {
        void onCaptured(final Bitmap bitmap, final int rotation);

        void onFailure(final int failureCode);
    }

    /**
     * Needs an opened session, since cameraSession is set only by openCamera. A successful capture
     * is handed to a thread-pool thread before onCaptured runs; a failure calls onFailure(-1)
     * without the pool.
     */
    public void capture(final IOnCapture onCapture) {
        cameraSession.capture(new CaptureAction(0, new IRender.CaptureCallback2() {
            @Override
            public void onCapture(final IBitmapHolder holder) {
                ThreadPoolService.getInstance().execute(() -> {
                        onCapture.onCaptured(holder.getBitmap(), holder.getRotation());
                });
            }

            @Override
            public void onCaptureFailed() {
                onCapture.onFailure(-1);
            }
        }));
    }

    /**
     * When true, onResume and onPause return at once, leaving the camera to be driven only by the
     * other methods.
     */
    public void setIgnoreLifecycle(boolean ignoreLifecycle) {
        this.ignoreLifecycle = ignoreLifecycle;
    }

    /**
     * Before the layout exists the resume is deferred to createLayout; from LAYOUT_READY or PAUSED
     * it starts the permission check; in any other state, including RESUMED, it does nothing.
     */
    public void onResume() {
        if (ignoreLifecycle) {
            return;
        }

        if (state == STATE_BOUND) {
            pendingResume = true;
            return;
        }
        if (state == STATE_LAYOUT_READY || state == STATE_PAUSED) {
            pendingResume = false;
            CvLog.logError(TAG, "try resume");
            checkPermissionAndOpen();
            return;
        }
    }

    /**
     * A request in flight blocks a second one. With the permission held the camera opens at once;
     * otherwise it opens from the grant callback, and a denial is reported through onError as
     * onStateChanged(1).
     */
    private void checkPermissionAndOpen() {
        if (permissionRequesting) {
            return;
        }
        if (!AndPermission.hasPermissions(mContext, "android.permission.CAMERA")) {
            permissionRequesting = true;
            AndPermission.with(mContext)
                    .runtime()
                    .permission("android.permission.CAMERA")
                    .onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> data) {
                            permissionRequesting = false;
                            openCamera();
                        }
                    })
                    .onDenied(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> data) {
                            permissionRequesting = false;
                            cameraStateListener.onError();
                        }
                    })
                    .start();
        } else {
            openCamera();
        }
    }

    /**
     * The session is fetched lazily and kept; if the core has none, an error is reported and
     * nothing opens.
     */
    private void openCamera() {
        if (cameraSession == null) {
            cameraSession = cameraCore.getCameraSession();
            if (cameraSession == null) {
                cameraStateListener.onError();
                return;
            }
        }

        boolean faceDirectionChanged = false;
        // Example: parameters were built for the back camera and the switch button set frontCamera
        // to true, so new parameters are built and the session is opened again rather than
        // resumed.
        if (cameraParameters != null && cameraParameters.isFrontCamera() != frontCamera) {
            faceDirectionChanged = true;
        }
        if (cameraParameters == null || faceDirectionChanged) {//设置相机参数
            cameraParameters = new DefaultCameraParameters(
                    frontCamera,
                    screenRect.width(),
                    screenRect.height(),
                    30,
                    true
                    );
        }
        // An opened session with the same facing only needs its listeners reattached and resuming;
        // otherwise onOpened finishes the job asynchronously.
        if (cameraSession.isOpened() && !faceDirectionChanged) {//相机已经在运行时,表明还没切前后
            resume();
        } else {//打开相机
            cameraSession.open(cameraParameters, cameraStateListener);
        }
    }

    /**
     * Listeners are attached before the session resumes so the first frames and detections reach
     * them. Called both directly from openCamera and from onOpened's main-thread post;
     * onDetecting(true) reaches monitors only once previewShown is set.
     */
    private void resume() {
        CvLog.logError(TAG, "resume");
        cameraSession.setPrevFrameListener(prevFrameListener);
        cameraCore.setFaceDetectionListener(faceDetectionListener);
        cameraSession.resume();
        onDetecting(true);
        state = STATE_RESUMED;
    }

    /**
     * pendingResume is cleared even when not resumed, so a resume deferred before the layout
     * existed is cancelled. Only a resumed presenter pauses, and its session is paused and then
     * closed.
     */
    public void onPause() {
        if (ignoreLifecycle) {
            return;
        }

        pendingResume = false;
        if (state != STATE_RESUMED) {
            return;
        }

        CvLog.logError(TAG, "pause");
        if (!keepLastFrame) {
            clearColor();
        }
        cameraSession.pause();
        cameraSession.closeSession(true);
        onDetecting(false);
        state = STATE_PAUSED;
    }

    /**
     * 0xFF000000 is opaque black in ARGB; needs the core made by createLayout.
     */
    public void clearColor() {
        cameraCore.setClearColor(0xFF000000);
    }

    /**
     * onRelease runs before the monitors are cleared and before the state changes, since it and
     * every fan-out require isAlive. The camera view is destroyed only if createLayout ran. The
     * presenter cannot be bound again afterwards, because bind accepts only an idle one.
     */
    public void destroy() {
        if (!isAlive()) {
            return;
        }

        CvLog.logError(TAG, "destroy");
        if (state >= STATE_LAYOUT_READY) {
            cameraView.destroyAll();
        }

        onRelease();
        removeMonitor(callback);
        callback = null;
        monitors.clear();

        CvFragmentDelegate.release();
        state = STATE_DESTROYED;
    }

    /**
     * Needs the core made by createLayout.
     */
    public Point getPreviewSize() {
        return cameraCore.getRenderSize();
    }

    /**
     * Needs the session fetched by openCamera.
     */
    public FuCameraInfo getCameraInfo() {
        return cameraSession.getCameraInfo();
    }

    public void setVideoRecorder(IFuCamVideoRecorder aEncoder) {
        cameraCore.setVideoRecorder(aEncoder);
    }

    public void releaseRecorder() {
        cameraCore.releaseRecorder();
    }

    /**
     * CreationManager.stopVideo calls releaseRecorder then this, which flushes the render's cache.
     */
    public void flushRender() {
        cameraCore.flushRender();
    }

    /**
     * Called by onOpened before its main-thread post; needs an existing session.
     */
    public void startPreview() {
        cameraSession.start();
    }

    /**
     * Every callback is empty, so registering this in createLayout adds no behaviour.
     */
    private class LifeCycleCallback implements IFuCamLifeCycleCallback {

        @Override
        public void onRecorderAttached() {
        }

        @Override
        public void onRecorderDetached() {
        }

        @Override
        public void onSurfaceCreated(GL10 gl10, EGLConfig eglConfig) {
        }

        @Override
        public void onSurfaceChanged(GL10 gl10, int i, int i1) {
        }

        @Override
        public void onDrawFrame(GL10 gl10) {
        }

        @Override
        public void onDestroy() {
        }
    }

    /**
     * Receives the result of cameraSession.open; both paths hop to the main thread through
     * mHandler before calling the bound callback.
     */
    private class CameraStateListener implements CameraSession.CameraOpenCallback {

        /**
         * The render last passed to setFrameRender; onOpened compares against it to skip
         * reinstalling the same render on a reopen.
         */
        private IFuCamFrameRender renderer;
        /**
         * Set on the first successful open and never cleared; gates onDetecting and the immediate
         * render install in setEffect.
         */
        private boolean previewShown = false;

        @Override
        public void onOpened(FuCameraInfo cameraInfo) {
            if (!isAlive()) {
                return;
            }

            // Done before the preview starts so the render matches the facing the session was
            // opened with.
            effectRender.setFrontCamera(frontCamera);

            if (effectRender != renderer) {
                cameraCore.setFrameRender(effectRender);
                renderer = effectRender;
            }
            startPreview();

            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    // onControllerReady fires only on the first open; later opens, such as camera
                    // switches or resumes after a pause, only resume.
                    if (!previewShown) {
                        callback.onControllerReady(frontCamera, null);
                        previewShown = true;
                    }
                    resume();
                }
            });
        }

        /**
         * Also called directly when no session exists and when permission is denied; it reports
         * state 1 to the callback on the main thread, and does nothing once destroyed.
         */
        @Override
        public void onError() {
            if (!isAlive()) {
                return;
            }

            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    callback.onStateChanged(1);
                }
            });
        }
    }

    /**
     * Keeps only the newest NV21 frame; getPreviewBytes returns it, or null before the first frame
     * arrives.
     */
    private class PrevFrameListener implements ICameraImageProvider.OnPrevFrameListener {
        @Override
        public void onPrevFrame(byte[] nv21Data, int width, int height) {
            previewBytes = new PreviewBytes(nv21Data, width, height);
        }
    }

    private class ExFaceDetectionListener extends IFaceDetector.ExFaceDetectionListener {

        /**
         * Reports the on-screen size of the camera view, which is 0 by 0 until the view has been
         * laid out.
         */
        @Override
        public Point getViewSize() {
            //返回控件的宽高
            return new Point(cameraView.getWidth(), cameraView.getHeight());
        }

        /**
         * Builds output faces in detection order, then reorders them to match last frame's slots
         * before sending them on.
         */
        @Override
        public void onFaceDetected(FaceDetectResult dataSource) {
            final int count = dataSource.faceCount;
            final Face[] outFaces0 = new Face[count];
            for (int i = 0; i < count; i++) {
                final CvFace inFace = dataSource.faces[i];
                // Each rect is copied into a new Rect, so the rects kept by RectChecker and
                // FixedChecker are separate objects from the detector's.
                final Rect rect = new Rect(inFace.getFaceRect());
                outFaces0[i] = new Face(rect, inFace.getYaw(), inFace.getPitch(), inFace.getRoll());
            }

            final Rect[] rects0 = new Rect[count];
            for (int i = 0; i < count; i++) {
                rects0[i] = outFaces0[i].rect;
            }

            //尝试和上一帧的脸匹配
            final RectChecker rectCheck = RectChecker.getInstance();
            // refs[i] is the detection index of the face that takes output slot i; passing false
            // makes this frame the reference for the next one.
            final int[] refs = rectCheck.matchRects(rects0, false);//matche face rects
            final Face[] outFaces = new Face[count];
            // Example: with refs {1, 0}, the second detected face goes first, keeping each face in
            // the slot it held last frame.
            for (int i = 0; i < count; i++) {
                outFaces[i] = outFaces0[refs[i]];
            }

            onFaces(outFaces);

            // Runs on the same reordered array the monitors got, so FixedChecker's per-slot
            // history follows one face per slot.
            fixedChecker.check(outFaces);
        }
    }
}
