/*
 * Wraps the legacy android.hardware.Camera API behind ICamera as one process-wide instance whose
 * device work is serialized on a single HandlerThread. Most public methods only post a message to
 * WorkerHandler, which runs the matching handler to open, configure, preview, focus, capture or
 * release the device; setZoom and the getters touch the camera directly on the caller's thread.
 * Opening picks a camera id from ICameraParameters and falls back to Camera.open(), then
 * initCamera negotiates frame rate, preview and picture sizes, focus, flash, zoom and
 * zero-shutter-lag settings and publishes them into CameraInfo. The camera reference is swapped
 * only under cameraLock, while the other fields rely on the worker queue's ordering. A camera must
 * be opened before preview, although doStartPreview reopens it from the stored parameters when it
 * has been released.
 */
package com.lm.fucamera.camera;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.Surface;
import android.view.WindowManager;

import com.lm.camerabase.common.CameraInfo;
import com.lm.camerabase.common.Wrapper;
import com.lm.camerabase.config.FuCamDeviceConfig;
import com.lm.camerabase.config.FuCameraGlobal;
import com.lm.camerabase.monitor.FuCamEvent;
import com.lm.camerabase.monitor.FuCameraMonitor;
import com.lm.camerabase.utils.FuCamRemoteLog;
import com.lm.camerabase.utils.FuCameraLog;
import com.lm.fucamera.api.FuCameraInfo;
import com.lm.fucamera.hardware.MTKKit;
import com.lm.fucamera.monitor.TakePictureMonitor;
import com.lm.fucamera.permission.PermissionManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Camera常用操作,
 * worker线程的队列中支持的消息: 1, 2, 3, 5, 6, 7, 8, 9, 16, 17, 18, 19, 20, 21
 */

public class CameraV1 implements ICamera {

    static final String TAG = "CameraV1";
    static final String PICTURE_WITH_VIDEO_TYPE_KEY = "fu_camera_picture_with_video_type";

    private static final boolean DEBUG = false;
    private static final boolean DEBUG_FLAG = false;

    /**
     * Message codes dispatched by WorkerHandler.handleMessage; they must stay distinct, and
     * MSG_SWITCH_CAMERA runs through the same open path as MSG_OPEN_CAMERA.
     */
    private static final int MSG_OPEN_CAMERA = 1;
    private static final int MSG_SWITCH_CAMERA = 2;
    private static final int MSG_AUTO_FOCUS = 3;
    private static final int MSG_PREVIEW = 5;
    private static final int MSG_RELEASE = 6;
    private static final int MSG_TAKE_PICTURE = 7;
    private static final int MSG_STOP_PREVIEW = 8;
    private static final int MSG_WHITE_BALANCE = 9;
    private static final int MSG_SET_PARAMETER = 16;
    private static final int MSG_START_FACE_DETECTION = 17;
    private static final int MSG_STOP_FACE_DETECTION = 18;
    private static final int MSG_FLASH_AUTO = 19;
    private static final int MSG_TORCH = 20;
    private static final int MSG_LIGHT = 21;

    /**
     * Values held in flashMode: FLASH_MODE_ON makes doAutoFocus light the torch during a tap
     * focus, and FLASH_MODE_AUTO is recorded only when the platform auto flash mode was actually
     * applied.
     */
    private static final int FLASH_MODE_OFF = 0;
    private static final int FLASH_MODE_AUTO = 1;
    private static final int FLASH_MODE_ON = 2;

    /**
     * Reassigned each time initWorkerThread runs, so after a worker crash new requests go to the
     * replacement thread's queue.
     */
    private Handler workerHandler;

    /**
     * When non-null at preview start, doStartPreview registers it through
     * setPreviewCallbackWithBuffer, which delivers frames only into buffers added by
     * allocatePreviewBuffers.
     */
    private Camera.PreviewCallback previewCallback;

    /**
     * Written by each open attempt and read by updateDisplayOrientation to query the sensor's
     * facing and mounting orientation.
     */
    private int cameraId = -1;

    private ErrorCallback errorCallback;

    /**
     * Null until a preview size is chosen; calculateFocusRect and allocatePreviewBuffers
     * dereference it, so focus and buffered preview need a successful size selection first.
     */
    private Point previewSize;
    private Point pictureSize;

    /**
     * Reached only through InnerHolder, so exactly one instance and one worker thread are created,
     * on the first getInstance call.
     */
    private CameraV1() {
        initWorkerThread();
    }

    /**
     * The subclass installs the uncaught-exception handler on its own thread before super.run()
     * starts the looper, so a crash inside any message handler restarts the worker instead of
     * ending the process.
     */
    private void initWorkerThread() {
        //避免camera线程异常崩溃, 出现未捕获异常时重启子线程
        final HandlerThread thread = new HandlerThread("camera_v1") {
            @Override
            public void run() {
                setUncaughtExceptionHandler(new UncaughtExceptionHandler() {
                    @Override
                    public void uncaughtException(Thread t, Throwable e) {
                        // reInitCount values 1 to 4 start a fresh thread and handler; on the fifth
                        // crash the count reaches 5 and no new thread is started.
                        reInitCount++;
                        FuCameraLog.e(TAG, "uncaughtException, reInitCount: " + reInitCount + " t: " + t, e);
                        if (reInitCount < 5) {
                            initWorkerThread();
                        }
                    }
                });
                super.run();
            }
        };
        thread.start();
        // HandlerThread.getLooper blocks until the new thread has prepared its looper, so the
        // handler is bound before this method returns.
        workerHandler = new WorkerHandler(thread.getLooper());
    }

    public static CameraV1 getInstance() {
        return InnerHolder.INSTANCE;
    }

    /**
     * Called only after an open has failed; it always logs and reports the permission result
     * together with the device-policy camera flag, and returns the raw check result, which
     * handleOpenCamera treats as denied when it is 0.
     */
    private int checkCameraPermission() {
        int rst = PermissionManager.checkPermission(FuCameraGlobal.getContext(), "android.permission.CAMERA");
        String result = "open camera failed! and permission="
                + (rst == 0 ? "PERMISSION_DENIED" : "PERMISSION_GRANTED");
        result += " dpm camera enabled = " + DPMUtils.isCameraEnabled(FuCameraGlobal.getContext());
        FuCameraLog.e(TAG, result);
        FuCamRemoteLog.reportException(new Exception(result));
        return rst;
    }

    /**
     * The ordinal is what gets logged as the open result code (SUCCESS 0, ERROR_PERMISSION_DENIED
     * 1, ERROR_UNKNOWN 3), so reordering the constants changes logged values.
     */
    public enum CameraCode {
        SUCCESS,
        ERROR_PERMISSION_DENIED,
        ERROR_UI_ON_PAUSE,
        ERROR_UNKNOWN
    }

    /**
     * Transitions in this class: UNOPEN to OPENED on a successful open, OPENED or PAUSE to PREVIEW
     * on start, PREVIEW to PAUSE on stop, and back to UNOPEN on release or failed open.
     */
    enum CameraState {
        UNOPEN, OPENING, OPENED, PAUSE, PREVIEW
    }

    private ICameraParameters parameters;

    private Camera camera;

    /**
     * Volatile so isInPreview, called from any thread, sees the worker thread's latest write.
     */
    private volatile CameraState state = CameraState.UNOPEN;
    /**
     * Guards assignment of camera and the preview, capture, focus and release blocks, so isOpened
     * on another thread never sees a half-swapped reference.
     */
    private final Object cameraLock = new Object();

    /**
     * Sorted ascending in initCamera; values are zoom ratios times 100, so 100 means 1x, and
     * zoomValue starts at 100 for that reason.
     */
    private List<Integer> zoomRatios = null;
    private float zoomValue = 100;
    private boolean torchSupported = false;
    private boolean meteringSupported = false;
    private boolean useFrontFace;
    private int flashMode = FLASH_MODE_OFF;
    /**
     * Ensures callback buffers are queued only once per opened camera; releaseCameraInternal
     * resets it so the next preview allocates buffers for the new device.
     */
    private AtomicBoolean previewBufferAdded = new AtomicBoolean(false);
    private AutoFocusCallbackHandler autoFocusCallback;
    /**
     * doAutoFocus returns early while this is false; open and a failed autoFocus call set it back
     * to true.
     */
    private boolean focusReady;
    /**
     * Degrees from ICameraParameters.getCameraDisplayOrientation; calculateFocusRect uses it to
     * rotate tap coordinates into sensor space.
     */
    private int displayRotation = 0;

    /**
     * zsl，zero-shutter lag 拍照
     */
    private boolean zslEnabled = false;
    /**
     * Milliseconds; replaced by the device value "zsl-burst-led-on-period" when ZSL is on (0 if
     * that read fails in initCamera), and used with previewStartTime by getZslLedPhase.
     */
    private long zslPeriodTime = 300;
    private long previewStartTime;
    /**
     * Volatile because the increment runs on the crashing worker thread while later restarts read
     * it from new threads.
     */
    private volatile int reInitCount = 0;

    @Override
    public void setErrorCallback(ErrorCallback errorCallback) {
        this.errorCallback = errorCallback;
    }

    /**
     * Every pending message is removed first, so queued previews, pictures or a release posted
     * before this open are discarded and the open starts from an empty queue.
     */
    @Override
    public void open(ICameraParameters parameters, CameraStateListener stateListener) {
        FuCameraMonitor.getInstance().getEventListener().onEvent(FuCamEvent.create(4));
        focusReady = true;
        FuCameraLog.i(TAG, "send msg to do open");
        workerHandler.removeCallbacksAndMessages(null);
        Message.obtain(workerHandler, MSG_OPEN_CAMERA, new Object[]{parameters, stateListener}).sendToTarget();
    }

    /**
     * Runs on the worker thread; any current camera is released first, so a camera switch is a
     * full release and reopen with the new parameters. The listener receives either onCameraOpened
     * with a snapshot or onCameraClosed, and the error callback gets -4 on failure.
     */
    private void handleOpenCamera(Object data) {
        FuCameraMonitor.getInstance().getEventListener().onEvent(FuCamEvent.create(5));

        Object[] args = (Object[]) data;
        final ICameraParameters parameters = (ICameraParameters) args[0];
        final CameraStateListener stateListener = (CameraStateListener) args[1];

        releaseCameraInternal();

        Camera camera = initCamera(parameters);
        CameraCode rst;
        if (camera != null) {
            state = CameraState.OPENED;
            rst = CameraCode.SUCCESS;
            // Parameters are kept only on success, so doStartPreview's reopen path uses the last
            // parameters that actually opened a camera.
            this.parameters = parameters;
            FuCameraLog.i(TAG, "open camera sucess :" + camera.toString());
        } else {
            // Example: initCamera returns null and the permission check returns 0, giving
            // ERROR_PERMISSION_DENIED (ordinal 1); any other check result gives ERROR_UNKNOWN
            // (ordinal 3).
            if (checkCameraPermission() == 0) {
                rst = CameraCode.ERROR_PERMISSION_DENIED;
            } else {
                rst = CameraCode.ERROR_UNKNOWN;
            }
            state = CameraState.UNOPEN;
            FuCameraLog.i(TAG, "open camera fail code = %d ", rst.ordinal());
            FuCameraMonitor.getInstance().getEventListener().onEvent(FuCamEvent.create(7));
        }

        final int code = rst.ordinal();
        // Read from state after the branch above, so it is true only when this call opened the
        // camera.
        boolean s = state == CameraState.OPENED;
        FuCameraLog.i(TAG, "notify open camera rst = %d ", code);
        FuCameraMonitor.getInstance().getEventListener().onEvent(FuCamEvent.create(8));

        if (stateListener != null) {
            if (s) {
                stateListener.onCameraOpened(this, buildCameraInfo());
            } else {
                stateListener.onCameraClosed();
            }
        }

        if (errorCallback != null && !s) {
            errorCallback.onError(-4, this);
        }

        FuCameraMonitor.getInstance().getEventListener().onEvent(FuCamEvent.create(9));
        FuCameraMonitor.getInstance().getEventListener().onEvent(FuCamEvent.create(6));
    }

    /**
     * Returns the camera plus whether a front camera was really opened; when the requested id
     * fails, Camera.open() with no argument opens the first back-facing camera (or returns null),
     * so useFront is forced to false and cameraId to the back id.
     */
    private Pair<Camera, Boolean> openCameraWithParams(ICameraParameters parameters) {
        boolean useFront = parameters.isFrontCamera();
        FuCameraLog.i(TAG, "useFrontFace: " + useFront + ", tid: " + Thread.currentThread().getId());

        Camera camera = openCameraByApiLevel(parameters);

        if (camera == null) {
            try {
                camera = Camera.open();
                cameraId = parameters.getBackCameraId();
                useFront = false;
            } catch (Exception e) {
                FuCameraLog.e(TAG, "openCameraFailed, " + e.getMessage());
                FuCamRemoteLog.e(TAG, "openCameraFailed", e);
            }
        }

        // If the per-camera permission check returns 0 the device is released and null is
        // returned; otherwise a pair is returned even when camera is null, and initCamera treats a
        // null first element as failure.
        if (camera != null && PermissionManager.checkCameraPermission(camera) == 0) {
            camera.release();
            return null;
        } else {
            CameraInfo.getInstance().setMirrored(camera, useFront);
            return new Pair<>(camera, useFront);
        }
    }

    /**
     * Makes up to two attempts with the same id, stopping at the first success; each failure is
     * logged, and null comes back after both attempts throw.
     */
    private Camera openCameraByApiLevel(ICameraParameters parameters) {
        Camera camera = null;
        for (int i = 0; i < 2; i++) {
            try {
                if (parameters.isFrontCamera()) {
                    cameraId = parameters.getFrontCameraId();
                } else {
                    cameraId = parameters.getBackCameraId();
                }
                camera = Camera.open(cameraId);
                CameraInfo.getInstance().setMirrored(camera, parameters.isFrontCamera());
                break;
            } catch (Exception e) {
                FuCameraLog.e(TAG, "openCamera by high api level failed, " + e.getMessage());
                FuCamRemoteLog.e(TAG, "openCamera by high api level failed", e);
            }
        }
        return camera;
    }

    /**
     * Runs on the caller's thread rather than the worker. Zoom is multiplicative: zoomValue is
     * scaled by ratio, clamped to the smallest and largest supported ratios, then mapped to the
     * nearest index, and parameters are written only when that index changes.
     */
    @Override
    public void setZoom(float ratio) {
        if (zoomRatios == null || camera == null) return;

        zoomValue *= ratio;
        try {
            if (zoomValue < zoomRatios.get(0)) {
                zoomValue = zoomRatios.get(0);
            }
            if (zoomValue > zoomRatios.get(zoomRatios.size() - 1)) {
                zoomValue = zoomRatios.get(zoomRatios.size() - 1);
            }

            Camera.Parameters params = camera.getParameters();
            if (params != null) {
                int zoom = findZoomIndex((int) zoomValue);
                if (params.getZoom() != zoom) {
                    params.setZoom(zoom);
                    camera.setParameters(params);
                }
            } else {
                FuCameraLog.e(TAG, "setZoom failed for getParameters null");
            }
        } catch (Exception e) {
            FuCameraLog.e(TAG, "setZoom failed, " + e.getMessage());
        }
    }

    @Override
    public void setCameraFeature(boolean enable, String key) {
        Message.obtain(workerHandler, MSG_WHITE_BALANCE, new Object[]{enable, key}).sendToTarget();
    }

    /**
     * Applies the mode only when the device lists it among supported white-balance values and
     * supports auto white-balance lock; an empty value or a closed camera returns silently.
     */
    public void applyWhiteBalance(boolean enable, String whiteBalance) {
        if (TextUtils.isEmpty(whiteBalance)) {
            return;
        }
        if (camera == null) {
            return;
        }

        try {
            Camera.Parameters params = camera.getParameters();
            if (params == null) {
                FuCameraLog.e(TAG, "params == null cause setWhiteBalance failed");
                return;
            }
            List<String> whiteBalanceList = params.getSupportedWhiteBalance();
            if (whiteBalanceList != null && whiteBalanceList.contains(whiteBalance)
                    && params.isAutoWhiteBalanceLockSupported()){
                params.setWhiteBalance(whiteBalance);
                camera.setParameters(params);
            } else {
                FuCameraLog.e(TAG, "input white balance value [" + whiteBalance + "] setting is not supported");
            }
        } catch (Exception e) {
            FuCameraLog.e(TAG, "setWhiteBalance failed, " + e.getMessage());
        }
    }

    /**
     * Queued as a two-element array; handleSetParameter tells this form apart from
     * setParameters2's map by the object's type.
     */
    @Override
    public void setParameter(String key, Object value) {
        Message.obtain(workerHandler, MSG_SET_PARAMETER, new Object[]{key, value}).sendToTarget();
    }

    @Override
    public void setParameters2(Map<String, Object> parameters) {
        // The whole map travels as one message, so all entries are written in a single
        // setParameters call.
        Message.obtain(workerHandler, MSG_SET_PARAMETER, parameters).sendToTarget();
    }

    /**
     * Runs on the worker thread. In the array form, the key "fu_camera_picture_size" re-runs size
     * selection with args[1] parsed through String.valueOf, so Integer 1080 and "1080" both become
     * 1080; other keys are stored as strings. Exceptions, including a null key, are logged and
     * swallowed.
     */
    private void handleSetParameter(Object data) {
        if (data instanceof Object[]) {
            try {
                Object[] args = (Object[]) data;
                FuCameraLog.i(TAG, "handleSetParameter: " + Arrays.toString(args));
                if (camera != null) {
                    String key = (String) args[0];

                    if (key.equals("fu_camera_picture_size")) {
                        applyPictureSize(Integer.parseInt(String.valueOf(args[1])));
                    } else {
                        Camera.Parameters params = camera.getParameters();
                        params.set(key, String.valueOf(args[1]));
                        camera.setParameters(params);
                    }
                }
            } catch (Exception e) {
                FuCamRemoteLog.e(TAG, "handleSetParameter error, " + data, e);
            }
        } else if (data instanceof Map) {
            try {
                FuCameraLog.i(TAG, "handleSetParameter: " + data);
                // Every value is converted with String.valueOf before being set, since
                // Camera.Parameters stores only strings; a setParameters rejection throws and is
                // logged here.
                Map<String, Object> map = (Map<String, Object>) data;
                if (camera != null) {
                    Camera.Parameters params = camera.getParameters();
                    for (Map.Entry<String, Object> entry : map.entrySet()) {
                        params.set(entry.getKey(), String.valueOf(entry.getValue()));
                    }
                    camera.setParameters(params);
                }
            } catch (Exception e) {
                FuCamRemoteLog.e(TAG, "handleSetParameters error, " + data, e);
            }
        }
    }

    @Override
    public Object getParameter(String key) {
        // Reads on the caller's thread and returns the raw string value, or null for a null key, a
        // closed camera or an unknown key.
        return key == null ? null : (camera == null ? null : camera.getParameters().get(key));
    }

    @Override
    public Map<String, Object> getParameters2(String... keys) {
        // Only keys with non-null values are copied, so the result is empty, never null, when keys
        // are null or the camera is closed.
        Map<String, Object> map = new HashMap<>();
        if (keys != null) {
            Camera.Parameters params = camera == null ? null : camera.getParameters();
            if (params != null) {
                for (String key : keys) {
                    String v = params.get(key);
                    if (v != null) {
                        map.put(key, v);
                    }
                }
            }
        }
        return map;
    }

    @Override
    public ICameraParameters getCameraParameters() {
        return parameters;
    }

    /**
     * Combines the sensor mounting angle with the current display rotation. Example: back sensor
     * 90 with display ROTATION_90 gives (90 - 90 + 360) % 360 = 0; front sensor 270 with
     * ROTATION_0 gives 270, then the mirror step gives (360 - 270) % 360 = 90.
     */
    private void updateDisplayOrientation() {
        if (camera == null) {
            return;
        }
        int rotation = 0;
        Camera.CameraInfo info = new Camera.CameraInfo();
        WindowManager windowManager = (WindowManager) FuCameraGlobal.getContext().getSystemService(Context.WINDOW_SERVICE);
        int orientation = windowManager.getDefaultDisplay().getRotation();

        Camera.getCameraInfo(cameraId, info);

        switch (orientation) {
            case Surface.ROTATION_0:
                rotation = 0;
                break;
            case Surface.ROTATION_90:
                rotation = 90;
                break;
            case Surface.ROTATION_180:
                rotation = 180;
                break;
            case Surface.ROTATION_270:
                rotation = 270;
                break;
        }

        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            rotation = (info.orientation + rotation) % 360;
            rotation = (360 - rotation) % 360;  // compensate the mirror
        } else {
            rotation = (info.orientation - rotation + 360) % 360;
        }

        camera.setDisplayOrientation(rotation);
    }

    /**
     * Binary search over the sorted ratios that narrows to two adjacent indices and returns the
     * closer one, the lower on a tie. Example: ratios [100, 150, 200, 300] and 180 narrow to
     * indices 1 and 2, distances 30 and 20, result 2. A one-element list returns 0; an empty list
     * throws.
     */
    private int findZoomIndex(int preet) {
        int startIndex = 0;
        int endIndex = zoomRatios.size() - 1;

        while (true) {
            if (endIndex - startIndex <= 1) {
                break;
            } else {
                int middle = (startIndex + endIndex) / 2;
                if (preet > zoomRatios.get(middle)) {
                    startIndex = middle;
                } else {
                    endIndex = middle;
                }
            }
        }

        int startDis = Math.abs(preet - zoomRatios.get(startIndex));
        int endDis = Math.abs(preet - zoomRatios.get(endIndex));

        return startDis > endDis ? endIndex : startIndex;
    }

    /**
     * NV21 is recorded both globally and per camera in CameraInfo; allocatePreviewBuffers' width *
     * height * 3 / 2 size relies on this 12-bit format.
     */
    private void setDefaultPreviewFormat(Camera camera, Camera.Parameters params) {
        final int pixelFormat = ImageFormat.NV21;

        params.setPreviewFormat(pixelFormat);
        CameraInfo.getInstance().setPixelFormat(pixelFormat);
        CameraInfo.getInstance().setPixelFormat(camera, pixelFormat);
    }

    /**
     * 对焦请求放到CameraThread中异步执行
     */
    @Override
    public void setFocusArea(Point point, int width, int height) {
        // Pending focus requests are dropped so only the newest tap is handled. The flags enable
        // focus mode and focus areas. setMeteringArea below enables metering only and does not drop pending
        // requests.
        workerHandler.removeMessages(MSG_AUTO_FOCUS);
        // Order matches doAutoFocus: x, y, view width, view height, then the focus-mode,
        // focus-area and metering flags; handleMessage unboxes the first four as int.
        Object[] paramList = new Object[]{point.x, point.y, width, height, true, true, false};
        workerHandler.obtainMessage(MSG_AUTO_FOCUS, paramList).sendToTarget();
    }

    /**
     * Even a metering-only request makes doAutoFocus switch to FOCUS_MODE_AUTO and call autoFocus
     * when auto focus is supported; only the focus-area and torch steps depend on the flags.
     */
    @Override
    public void setMeteringArea(Point point, int width, int height) {
        Object[] paramList = new Object[]{point.x, point.y, width, height, false, false, true};
        workerHandler.obtainMessage(MSG_AUTO_FOCUS, paramList).sendToTarget();
    }

    /**
     * 开始人脸识别
     */
    @Override
    public void startFaceDetection() {
        // Both pending start and stop requests are removed, so only the latest call among the two
        // takes effect.
        workerHandler.removeMessages(MSG_STOP_FACE_DETECTION);
        workerHandler.removeMessages(MSG_START_FACE_DETECTION);
        workerHandler.obtainMessage(MSG_START_FACE_DETECTION).sendToTarget();
    }

    /**
     * Exceptions from the platform call, such as an unsupported or already running detection, are
     * logged and not rethrown.
     */
    public void startCameraFaceDetection() {
        if (camera == null) {
            return;
        }
        try {
            camera.startFaceDetection();
        } catch (Exception e) {
            FuCameraLog.e(TAG, "startFaceDetection failed, " + e.getMessage());
        }
    }

    /**
     * 停止人脸识别
     */
    @Override
    public void stopFaceDetection() {
        workerHandler.removeMessages(MSG_START_FACE_DETECTION);
        workerHandler.removeMessages(MSG_STOP_FACE_DETECTION);
        workerHandler.obtainMessage(MSG_STOP_FACE_DETECTION).sendToTarget();
    }

    /**
     * Not wrapped in try/catch, so an exception here leaves handleMessage and reaches the worker
     * thread's uncaught-exception handler, which restarts the thread.
     */
    public void stopCameraFaceDetection() {
        if (camera == null) return;
        camera.stopFaceDetection();
    }

    /**
     * Preconditions: an open camera, an autoFocusCallback from initCamera, and focusReady. It
     * converts the tap to a sensor rectangle, sets FOCUS_MODE_AUTO with focus and metering areas
     * of weight 1000, then writes parameters and starts autoFocus under cameraLock;
     * AutoFocusCallbackHandler later restores the continuous mode.
     */
    private void doAutoFocus(float x, float y, int focusWidth, int focusHeight, boolean focusModeEnable, boolean focusAreaEnable, boolean meteringAreaEnable) {
        if (!isOpened() || autoFocusCallback == null) {
            FuCameraLog.e(TAG, "camera not initialized");
            return;
        }

        if (!focusReady) {
            FuCameraLog.d(TAG, "autofocusing...");
            return;
        }

        Rect focusRect = calculateFocusRect(x, y, displayRotation, focusWidth, focusHeight, 1f, isFrontFacing());
        Camera.Parameters params;
        try {
            params = camera.getParameters();
        } catch (Exception e) {
            FuCameraLog.e(TAG, "camera getParameters exception %s", e.getMessage());
            return;
        }
        if (params == null) {
            return;
        }
        List<String> supportedFocusModes = params.getSupportedFocusModes();
        List<Camera.Area> focusAreas = null;
        // Assumes getSupportedFocusModes is non-null; an NPE here would escape to the worker's
        // uncaught-exception handler.
        if (supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            if (params.getMaxNumFocusAreas() > 0) {
                focusAreas = new ArrayList<>();
                focusAreas.add(new Camera.Area(focusRect, 1000));
                if (focusAreaEnable) {
                    params.setFocusAreas(focusAreas);
                }
            }
            // With flash in the ON mode set by applyAutoFlash, the torch lights during a tap focus
            // so the scene is lit while focusing.
            if ((FLASH_MODE_ON == flashMode) && focusModeEnable) {
                params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            }
        } else {
            FuCameraLog.e(TAG, "camera don't support auto focus");
        }
        if (params.getMaxNumMeteringAreas() > 0 && meteringAreaEnable) {
            // Metering reuses the focus rectangle list, building it here when focus areas were
            // unsupported or auto focus was missing.
            if (focusAreas == null) {
                focusAreas = new ArrayList<>();
                focusAreas.add(new Camera.Area(focusRect, 1000));
            }

            params.setMeteringAreas(focusAreas);
        } else {
            FuCameraLog.e(TAG, "camera don't support metering");
        }

        try {
            synchronized (cameraLock) {
                if (camera != null) {
                    camera.setParameters(params);
                    camera.autoFocus(autoFocusCallback);
                }
            }
            FuCameraLog.i(TAG, "start autoFocus");
        } catch (Exception e) {
            FuCameraLog.e(TAG, "autofocus failed, " + e.getMessage());
            // A failed focus start clears the busy flag so the next tap is not ignored.
            focusReady = true;
        }
    }

    /**
     * Maps a tap in a focusWidth x focusHeight view to the [-1000, 1000] sensor grid; previewSize
     * cancels out (x * xRate / pWidth equals x / focusWidth) but must be non-null. Example: a
     * 1080x1920 view tapped at (540, 480) gives newX 0 and newY -500; back camera at rotation 90
     * yields center (-500, 0) and a 168x300 area, rectangle (-584, -150, -416, 150).
     */
    private Rect calculateFocusRect(float x, float y, int rotation, int focusWidth, int focusHeight, float scale, boolean useFrontCamera) {
        int focusArea = Float.valueOf(300 * scale).intValue();

        float xRate, yRate;

        int pWidth;
        int pHeight;

        if (rotation == 270 || rotation == 90) {
            pWidth = previewSize.y;
            pHeight = previewSize.x;
        } else {
            pWidth = previewSize.x;
            pHeight = previewSize.y;
        }

        xRate = pWidth * 1.0f / focusWidth;
        yRate = pHeight * 1.0f / focusHeight;

        // 映射到相机对焦坐标系 [-1000, 1000]
        int newX = (int) (x * xRate / pWidth * 2000 - 1000);
        int newY = (int) (y * yRate / pHeight * 2000 - 1000);

        int centerX, centerY;

        // Front-camera cases also undo the horizontal mirror, hence the extra sign flips compared
        // with the back-camera branch; rotations other than 0, 90, 180 and 270 center the area at
        // (0, 0).
        if (useFrontCamera) {
            if (rotation == 180) {
                centerY = -newY;
                centerX = newX;
            } else if (rotation == 270) {
                centerY = -newY;
                centerX = -newX;
                int temp = centerX;
                centerX = centerY;
                centerY = temp;
            } else if (rotation == 90) {
                centerY = newY;
                centerX = newX;
                int temp = centerX;
                centerX = centerY;
                centerY = temp;
            } else if (rotation == 0) {
                centerX = -newX;
                centerY = newY;
            } else {
                centerX = 0;
                centerY = 0;
            }
        } else {
            if (rotation == 180) {
                centerY = -newY;
                centerX = -newX;
            } else if (rotation == 270) {
                centerY = -newY;
                centerX = -newX;
                int temp = centerX;
                centerX = centerY;
                centerY = temp;
            } else if (rotation == 90) {
                centerY = newY;
                centerX = -newX;
                int temp = centerX;
                centerX = centerY;
                centerY = temp;
            } else if (rotation == 0) {
                centerX = newX;
                centerY = newY;
            } else {
                centerX = 0;
                centerY = 0;
            }
        }

        int areaWidth;
        int areaHeight;
        // The 300-unit side follows the sensor's long axis and the other side keeps the view's
        // aspect ratio, e.g. 1080 / 1920 * 300 = 168 after truncation.
        if (rotation == 270 || rotation == 90) {
            areaWidth = (int) (focusWidth * 1.0f / focusHeight * focusArea);
            areaHeight = focusArea;
        } else {
            areaWidth = focusArea;
            areaHeight = (int) (focusHeight * 1.0f / focusWidth * focusArea);
        }

        // Right and bottom derive from the clamped left and top, so near an edge the rectangle
        // shrinks, e.g. centerX 950 gives left 800 and right clamped from 1100 to 1000.
        int left = clamp(centerX - areaWidth / 2, -1000, 1000);
        int right = clamp(areaWidth + left, -1000, 1000);
        int top = clamp(centerY - areaHeight / 2, -1000, 1000);
        int bottom = clamp(areaHeight + top, -1000, 1000);
        return new Rect(left, top, right, bottom);
    }

    /**
     * Inclusive bounds: values equal to min or max are returned unchanged.
     */
    private int clamp(int x, int min, int max) {
        if (x > max) {
            return max;
        } else if (x < min) {
            return min;
        } else {
            return x;
        }
    }

    @Override
    public boolean isFrontFacing() {
        return useFrontFace;
    }

    @Override
    public boolean isOpened() {
        // Locked so any thread sees the reference last set or cleared under cameraLock.
        synchronized (cameraLock) {
            return camera != null;
        }
    }

    @Override
    public void setAutoFlashEnabled(boolean enable) {
        Message.obtain(workerHandler, MSG_FLASH_AUTO, enable).sendToTarget();
    }

    /**
     * Enabling uses the platform auto mode only below Lollipop when it is listed; otherwise
     * parameters keep their flash mode and flashMode becomes ON, which means torch during tap
     * focus. Disabling always writes FLASH_MODE_OFF; a null supported list throws and is logged.
     */
    public void applyAutoFlash(boolean enable) {
        if (camera == null) {
            return;
        }
        FuCameraLog.i(TAG, "switch auto flash: " + enable);
        try {
            Camera.Parameters params = camera.getParameters();
            if (params == null) {
                FuCameraLog.i(TAG, "can't set flash mode for getParameters null ");
                return;
            }
            if (enable) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP && params.getSupportedFlashModes().contains(Camera.Parameters.FLASH_MODE_AUTO)) {
                    params.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
                    flashMode = FLASH_MODE_AUTO;
                } else {
                    flashMode = FLASH_MODE_ON;
                }
            } else {
                params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                flashMode = FLASH_MODE_OFF;
            }
            FuCameraLog.d(TAG, "flash mode: " + params.getFlashMode());

            camera.setParameters(params);
        } catch (Exception e) {
            FuCameraLog.e(TAG, "can't set flash mode");
        }
    }

    @Override
    public void setTorchEnabled(boolean enable) {
        Message.obtain(workerHandler, MSG_TORCH, enable).sendToTarget();
    }

    @Override
    public void setLightEnabled(boolean enable) {
        Message.obtain(workerHandler, MSG_LIGHT, enable).sendToTarget();
    }

    @Override
    public boolean isMeteringSupported() {
        return meteringSupported;
    }


    /**
     * FLASH_MODE_ON fires the flash at capture, unlike setTorchMode's continuous light; neither
     * method changes the flashMode field read by doAutoFocus.
     */
    public void setFlashOn(boolean enable) {
        if (camera == null) {
            return;
        }
        try {
            Camera.Parameters params = camera.getParameters();
            if (params == null) {
                FuCameraLog.i(TAG, "can't switchLight for getParameters null ");
                return;
            }
            if (enable) {
                params.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
            } else {
                params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            }

            camera.setParameters(params);
        } catch (Exception e) {
            FuCameraLog.e(TAG, "light up failed, " + e.getMessage());
        }
    }

    public void setTorchMode(boolean enable) {
        if (camera == null) {
            return;
        }
        try {
            Camera.Parameters params = camera.getParameters();
            if (params == null) {
                FuCameraLog.i(TAG, "can't switchLight for getParameters null ");
                return;
            }
            if (enable) {
                params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            } else {
                params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            }

            camera.setParameters(params);
        } catch (Exception e) {
            FuCameraLog.e(TAG, "light up failed, " + e.getMessage());
        }
    }

    /**
     * Opens the device and configures it in one Camera.Parameters object, writing it once near the
     * end. Any exception in that block releases the camera and returns null, which
     * handleOpenCamera reports as an open failure.
     */
    private Camera initCamera(ICameraParameters parameters) {
        FuCameraLog.d(TAG, "initCamera");
        FuCamRemoteLog.i(TAG, "open camera begin");
        Pair<Camera, Boolean> cameraResult = openCameraWithParams(parameters);
        FuCamRemoteLog.i(TAG, "open camera end ,and rst = " + (cameraResult == null ? "fail" : "success"));

        if (cameraResult == null || cameraResult.first == null) {
            FuCameraLog.e(TAG, "open camera failed");
            return null;
        }

        // After the open fallback, useFrontFace records the camera that was really opened, not the
        // one requested.
        useFrontFace = parameters.isFrontCamera();
        if (parameters.isFrontCamera() != cameraResult.second) {
            FuCameraLog.i(TAG, "initCamera openCamera degrade, final front? " + cameraResult.second);
            useFrontFace = cameraResult.second;
        }

        // Published under the lock before configuration, so isOpened already reports true while
        // the parameters are being negotiated.
        synchronized (cameraLock) {
            camera = cameraResult.first;
        }

        // This local shadows the field and is derived from the actual facing, so the rotation
        // below matches the opened camera.
        int cameraId = useFrontFace ? parameters.getFrontCameraId() : parameters.getBackCameraId();
        CameraInfo.getInstance().setMirrored(useFrontFace);

        displayRotation = parameters.getCameraDisplayOrientation(cameraId);
        CameraInfo.getInstance().setOrientation(displayRotation);
        CameraInfo.getInstance().setRotation(cameraResult.first, displayRotation);
        FuCameraLog.i(TAG, "initCamera cameraId: " + cameraId + ", displayRotation: " + displayRotation);

        try {
            Camera.Parameters params = cameraResult.first.getParameters();

            // 可选范围内的帧率尝试设置
            int value = parameters.calcPreviewFps(useFrontFace, params.getSupportedPreviewFrameRates());
            // A result of 0 or less keeps the device's default frame rate.
            if (value > 0) {
                params.setPreviewFrameRate(value);
            }

            // 预览尺寸
            List<Camera.Size> preList = params.getSupportedPreviewSizes();
            List<Point> previewList = null;
            if (preList != null) {
                previewList = new ArrayList<Point>(preList.size());
                for (Camera.Size size : preList) {
                    previewList.add(new Point(size.width, size.height));
                }
            }
            Point prePoint = parameters.calcPreviewSize(useFrontFace, previewList);
            // When no preview size is chosen, previewSize keeps its previous value and the
            // picture-size step below is skipped, leaving pictureSize null.
            if (prePoint != null) {
                previewSize = prePoint;
                params.setPreviewSize(prePoint.x, prePoint.y);

                CameraInfo.getInstance().setPreviewSize(cameraResult.first, new Wrapper.Size(prePoint.x, prePoint.y));
                CameraInfo.getInstance().setPreviewWidth(prePoint.x);
                CameraInfo.getInstance().setPreviewHeight(prePoint.y);
            }

            // 根据预览尺寸选择拍照尺寸
            Point filterSize = null;
            if (prePoint != null) {
                List<Camera.Size> pictureSizes = params.getSupportedPictureSizes();
                List<Point> pictureList = null;
                if (pictureSizes != null) {
                    pictureList = new ArrayList<Point>(pictureSizes.size());
                    for (Camera.Size size : pictureSizes) {
                        pictureList.add(new Point(size.width, size.height));
                    }
                }
                filterSize = parameters.calcPictureSize(useFrontFace, pictureList, prePoint);
            }
            // Reset on every open so a ZSL state from a previous camera never carries over.
            zslEnabled = false;
            pictureSize = filterSize;
            if (filterSize != null) {
                params.setPictureSize(filterSize.x, filterSize.y);
                params.setJpegQuality(100);

                // ZSL is switched on only when it is currently "off" and "zsl-values" contains
                // "on", then read back to learn whether the device accepted it.
                if (parameters.isPictureMirrored()) {
                    // "zsl-values"获取设备可以支持的值
                    String values = params.get("zsl-values");
                    if ("off".equals(params.get("zsl")) && values != null && values.contains("on")) {
                        params.set("zsl", "on");
                    }
                    zslEnabled = "on".equals(params.get("zsl"));

                    // The vendor "zsd-mode" keys are tried only when standard ZSL stayed off, no
                    // "zsl-values" exist, the device config flag is set, and MTKKit reports an MTK
                    // chip with ZSD support.
                    if (!zslEnabled && TextUtils.isEmpty(values) && FuCamDeviceConfig.enabledValue.get() && MTKKit.instance.isMtkChip() && MTKKit.instance.supportsZsd()) {
                        values = params.get("zsd-mode-values");
                        if ("off".equals(params.get("zsd-mode")) && values != null && values.contains("on")) {
                            params.set("zsd-mode", "on");
                        }
                        zslEnabled = "on".equals(params.get("zsd-mode"));
                    }
                }
                // enableShutterSound exists from API 17; exceptions are logged so a device
                // refusing the change does not fail the open.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    try {
                        cameraResult.first.enableShutterSound(false);
                    } catch (Exception e) {
                        FuCameraLog.w(TAG, "unsupport disableShutterSound, " + e);
                    }
                }
                // 拍照尺寸
                CameraInfo.getInstance().setPictureSize(cameraResult.first, new Wrapper.Size(filterSize.x, filterSize.y));
            }

            // 相机预览数据格式NV21
            setDefaultPreviewFormat(cameraResult.first, params);

            // Cleared per open so setZoom does nothing on a camera without zoom, and zoomValue
            // restarts at 1x (100) for the new device.
            this.zoomRatios = null;
            if (params.isZoomSupported()) {
                this.zoomRatios = params.getZoomRatios();
                Collections.sort(zoomRatios);
                FuCameraLog.d(TAG, "ratios: " + zoomRatios);
                zoomValue = 100f;
            } else {
                FuCameraLog.e(TAG, "camera don't support zoom");
            }

            // Preference order is continuous video, then continuous picture, then auto; the chosen
            // mode is stored in AutoFocusCallbackHandler so it can be restored after each tap
            // focus.
            List<String> supportModes = params.getSupportedFocusModes();
            if (supportModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            } else if (supportModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            } else if (supportModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }
            autoFocusCallback = new AutoFocusCallbackHandler(params.getFocusMode());
            FuCameraLog.i(TAG, "supportModes: " + supportModes + "focusMode: " + autoFocusCallback.focusMode);

            List<String> flashModes = params.getSupportedFlashModes();
            FuCameraLog.i(TAG, "flashMode: " + flashModes);
            torchSupported = flashModes != null && flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH);

            meteringSupported = params.getMaxNumMeteringAreas() > 0;

            // Custom entries are applied last, so they override any value set above under the same
            // key.
            Map<String, String> map = parameters.getCustomParameters(this);
            if (map != null) {
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    FuCameraLog.i(TAG, "extra param, k: " + entry.getKey() + ", v: " + entry.getValue());
                    params.set(entry.getKey(), entry.getValue());
                }
            }

            cameraResult.first.setParameters(params);
        } catch (Exception e) {
            cameraResult.first.release();
            FuCameraLog.e(TAG, "setParametersError false", e);
            synchronized (cameraLock) {
                camera = null;
            }
            return null;
        }

        // Read after setParameters so the value reflects the accepted ZSL state; a failure sets 0,
        // which makes getZslLedPhase return 0.
        if (zslEnabled) {
            try {
                zslPeriodTime = cameraResult.first.getParameters().getInt("zsl-burst-led-on-period");
                FuCameraLog.i(TAG, "zslPeriodTime: " + zslPeriodTime);
            } catch (Exception e) {
                zslPeriodTime = 0;
                FuCameraLog.w(TAG, "get zsl period time error, " + e);
            }
        }

        return cameraResult.first;
    }

    /**
     * Idempotent: with no camera it only clears the fields. Stop and release are caught separately
     * so release is still attempted after a failed stopPreview; state is left for callers to set.
     */
    private void releaseCameraInternal() {
        synchronized (cameraLock) {
            if (camera != null) {
                FuCamRemoteLog.i(TAG, "release camera begin");
                FuCameraLog.i(TAG, "release camera begin");
                try {
                    previewBufferAdded.set(false);
                    camera.stopPreview();
                    camera.setPreviewCallback(null);
                } catch (Exception e) {
                    FuCameraLog.e(TAG, "exception on stopPreview, ", e);
                    FuCamRemoteLog.e(TAG, "exception on stopPreview", e);

                }
                try {
                    camera.release();
                } catch (Exception e) {
                    FuCameraLog.e(TAG, "exception on releaseCamera, ", e);
                    FuCamRemoteLog.e(TAG, "exception on releaseCamera", e);
                }

                FuCamRemoteLog.i(TAG, "release camera end");
                FuCameraLog.i(TAG, "release camera end");
            }
            camera = null;
            autoFocusCallback = null;
        }
    }

    @Override
    public void release() {
        // Clears all queued work so nothing runs against the camera after release; MSG_RELEASE is
        // the one message still handled while the app is in background.
        workerHandler.removeCallbacksAndMessages(null);
        workerHandler.obtainMessage(MSG_RELEASE).sendToTarget();
    }

    private void releaseFromOutside() {
        FuCameraLog.i(TAG, "call release by outside");
        // State goes to UNOPEN before the device is released, so isInPreview turns false at once.
        state = CameraState.UNOPEN;
        releaseCameraInternal();
    }

    @Override
    public void stopPreview() {
        // Queued without clearing other messages, so it runs after any earlier pending preview
        // request.
        workerHandler.obtainMessage(MSG_STOP_PREVIEW).sendToTarget();
    }

    private void stopPreviewInternal() {
        synchronized (cameraLock) {
            FuCameraLog.i(TAG, "stopPreview");
            if (camera == null) {
                return;
            }
            try {
                camera.stopPreview();
                // PAUSE is recorded only when stopPreview did not throw.
                state = CameraState.PAUSE;
            } catch (Exception e) {
                FuCameraLog.e(TAG, "stop preview exception " + e.getMessage());
            }
        }
    }

    public void setPreviewCallback(Camera.PreviewCallback previewCallback) {
        // Plain field write; it takes effect at the next doStartPreview.
        this.previewCallback = previewCallback;
    }

    @Override
    public void setPreviewTexture(SurfaceTexture surface) {
        startPreviewWithOrientation(surface, false);
    }

    public void startPreviewWithOrientation(SurfaceTexture surface, boolean bUpdateOrientation) {
        startPreviewWithListener(surface, bUpdateOrientation, null);
    }

    public void startPreviewWithListener(SurfaceTexture surface, boolean bUpdateOrientation, PreviewStartListener listener) {
        PreviewArg previewArg = new PreviewArg(surface, bUpdateOrientation, listener);
        // A pending preview request is dropped so the newest texture and listener win.
        workerHandler.removeMessages(MSG_PREVIEW);
        workerHandler.obtainMessage(MSG_PREVIEW, previewArg).sendToTarget();
    }

    /**
     * Runs on the worker thread under cameraLock. With an open camera it stops a running preview,
     * queues buffers once, sets the texture, starts preview and notifies the listener; with no
     * camera but stored parameters it reopens and re-posts this preview from onCameraOpened. With
     * neither, the listener is never called.
     */
    private void doStartPreview(final PreviewArg arg) {
        FuCameraMonitor.getInstance().getEventListener().onEvent(FuCamEvent.createWithSize(10, getPreviewSize()));

        synchronized (cameraLock) {
            long t0 = System.currentTimeMillis();
            if (camera != null) {
                try {
                    // A running preview is stopped first so the texture and orientation below
                    // apply to a fresh start.
                    if (CameraState.PREVIEW == state) {
                        camera.stopPreview();
                        state = CameraState.PAUSE;
                    }
                    if (previewCallback != null) {
                        // compareAndSet queues the buffers only for the first preview since the
                        // last release, so restarts reuse the buffers already held by the camera.
                        if (previewBufferAdded.compareAndSet(false, true)) {
                            // process callback buffer
                            byte[][] previewBuffers = allocatePreviewBuffers();
                            for (byte[] previewBuffer : previewBuffers) {
                                camera.addCallbackBuffer(previewBuffer);
                            }
                        }
                        camera.setPreviewCallbackWithBuffer(previewCallback);
                    }

                    if (arg != null && arg.texture != null) {
                        if (arg.updateOrientation) {
                            updateDisplayOrientation();
                        }
                        camera.setPreviewTexture(arg.texture);
                    }

                    // The processor's onPreviewStarted runs just before startPreview and its
                    // onPreviewStopped just after it returns.
                    final ICameraParameters.ICameraPreviewProcessor previewProcessor = parameters.getPreviewProcessor();
                    if (previewProcessor != null) {
                        previewProcessor.onPreviewStarted(this);
                    }

                    camera.startPreview();
                    state = CameraState.PREVIEW;
                    previewStartTime = SystemClock.elapsedRealtime();

                    if (previewProcessor != null) {
                        previewProcessor.onPreviewStopped(this);
                    }

                    if (arg != null && arg.startListener != null) {
                        arg.startListener.onPreviewStart(true);
                    }
                    // Face detection starts only when the parameters report auto-focus support;
                    // its failures are ignored so preview still counts as started.
                    if (parameters.isAutoFocusSupported()) try {
                        camera.startFaceDetection();
                    } catch (Exception e) {
                        // ignore
                    }
                } catch (Exception e) {
                    FuCameraLog.e(TAG, "start preview exception ", e);
                    FuCamRemoteLog.reportException(e);
                    FuCameraMonitor.getInstance().getEventListener().onEvent(FuCamEvent.create(12));
                    if (arg != null && arg.startListener != null) {
                        arg.startListener.onPreviewStart(false);
                    }
                    // RuntimeException, including camera service errors, maps to -2 and
                    // IOException from setPreviewTexture to -3; other exceptions reach no error
                    // callback.
                    if (errorCallback != null) {
                        if (e instanceof RuntimeException) {
                            errorCallback.onError(-2, this);
                        } else if (e instanceof IOException) {
                            errorCallback.onError(-3, this);
                        }
                    }
                }
            } else if (parameters != null) {
                // open() clears the whole queue, and the callback runs on the worker after the
                // open completes, so the preview is re-posted against the new camera.
                open(parameters, new CameraStateListener() {

                    @Override
                    public void onCameraOpened(ICamera camera, FuCameraInfo info) {
                        startPreviewWithOrientation(arg.texture, arg.updateOrientation);
                    }

                    @Override
                    public void onCameraClosed() {
                    }
                });
            }
            FuCameraLog.i(TAG, "startPreview, cost: " + (System.currentTimeMillis() - t0));
        }
        FuCameraMonitor.getInstance().getEventListener().onEvent(FuCamEvent.create(11));
    }

    @Override
    public int getDisplayRotation() {
        return displayRotation;
    }

    @Override
    public Point getPreviewSize() {
        return previewSize;
    }

    @Override
    public Point getPictureSize() {
        return pictureSize;
    }

    /**
     * One NV21 frame needs width * height * 3 / 2 bytes, e.g. 1280x720 gives 1382400. A negative
     * count becomes 1, while 0 allocates no buffers at all.
     */
    private byte[][] allocatePreviewBuffers() {
        Point previewSize = getPreviewSize();
        int width = previewSize.x;
        int height = previewSize.y;
        int size = width * height * 3 / 2;
        int cnt = parameters.getPreviewBufferCount();
        if (cnt < 0) {
            cnt = 1;
        }
        return new byte[cnt][size];
    }

    @Override
    public void setPictureCallback(final PictureCallback callback) {
        Message msg = workerHandler.obtainMessage(MSG_TAKE_PICTURE, callback);
        // Capture is scheduled here: immediately with ZSL, otherwise after the parameters' capture
        // delay; earlier pending captures are not removed.
        long delayMillis = isZslEnabled() ? 0L : parameters.getCaptureDelay();
        workerHandler.sendMessageDelayed(msg, delayMillis);
        FuCameraLog.i(TAG, "takePicture delay: " + delayMillis + ", zslSupport: " + isZslEnabled());
    }

    /**
     * Only the JPEG callback is passed to takePicture; the result is forwarded with format 256
     * (ImageFormat.JPEG) after the capture processor is told capture finished. Exceptions reach
     * onPictureError when a callback is given.
     */
    private void doTakePicture(final PictureCallback pictureCallback) {
        synchronized (cameraLock) {
            if (camera == null) {
                FuCameraLog.i(TAG, "takePicture fail for camera null");
                return;
            }

            FuCameraLog.i(TAG, "takePicture");
            try {
                final ICameraParameters.ICameraCaptureProcessor captureProcessor = parameters.getCaptureProcessor();
                if (captureProcessor != null) {
                    captureProcessor.onCaptureStarted(this);
                }
                TakePictureMonitor.INSTANCE.markExec();
                // The callback arrives on the thread that opened the camera, which is this worker,
                // after cameraLock has been released.
                camera.takePicture(null, null, new Camera.PictureCallback() {

                    @Override
                    public void onPictureTaken(byte[] data, Camera c) {
                        TakePictureMonitor.INSTANCE.markTaken();
                        FuCameraLog.i(TAG, "takePicture callback, data: " + data);
                        if (captureProcessor != null) {
                            captureProcessor.onCaptureFinished(CameraV1.this);
                        }
                        pictureCallback.onPictureTaken(data, 256, CameraV1.this);
                    }
                });
            } catch (Exception e) {
                FuCameraLog.e(TAG, "handleTakePicture error", e);
                if (pictureCallback != null) {
                    pictureCallback.onPictureError(e);
                }
            }
            FuCameraLog.i(TAG, "takePicture end");
        }
    }

    @Override
    public boolean isTorchSupported() {
        // Returns false once the camera is closed, even though torchSupported keeps its last
        // value.
        return camera != null && torchSupported;
    }

    @Override
    public boolean isZslEnabled() {
        return camera != null && zslEnabled;
    }

    @Override
    public boolean hasPictureSize() {
        return camera != null && pictureSize != null;
    }

    /**
     * 重置摄像头预览/拍照的尺寸
     */
    private void applyPictureSize(int pictureWidth) {
        Camera.Parameters cameraParams = camera.getParameters();

        // 预览尺寸
        List<Camera.Size> preList = cameraParams.getSupportedPreviewSizes();
        List<Point> previewList = null;
        if (preList != null) {
            previewList = new ArrayList<>(preList.size());
            for (Camera.Size size : preList) {
                previewList.add(new Point(size.width, size.height));
            }
        }
        Point prePoint = parameters.calcPreviewSize(useFrontFace, previewList);
        if (prePoint != null) {
            previewSize = prePoint;
            cameraParams.setPreviewSize(prePoint.x, prePoint.y);

            CameraInfo.getInstance().setPreviewSize(camera, new Wrapper.Size(prePoint.x, prePoint.y));
            CameraInfo.getInstance().setPreviewWidth(prePoint.x);
            CameraInfo.getInstance().setPreviewHeight(prePoint.y);
        }

        // 拍照尺寸
        Point filterSize = null;
        // Picture size is recomputed only when parameters.isMirrored() is true; otherwise
        // pictureSize keeps its previous value.
        if (parameters.isMirrored()) {
            if (prePoint != null) {
                List<Camera.Size> pictureSizes = cameraParams.getSupportedPictureSizes();
                List<Point> pictureList = null;
                if (pictureSizes != null) {
                    pictureList = new ArrayList<>(pictureSizes.size());
                    for (Camera.Size size : pictureSizes) {
                        pictureList.add(new Point(size.width, size.height));
                    }
                }
                filterSize = parameters.calcPictureSize(useFrontFace, pictureList, prePoint);
            }
        }
        if (filterSize != null) {
            pictureSize = filterSize;
            Log.d(TAG, "mPictureSize: " + pictureSize);
            cameraParams.setPictureSize(filterSize.x, filterSize.y);
            cameraParams.setJpegQuality(100);

            // Same ZSL switch as initCamera without the vendor zsd fallback; zslEnabled keeps its
            // old value when picture mirroring is off, and a failed period read keeps the old
            // period.
            if (parameters.isPictureMirrored()) {
                // "zsl-values"获取设备可以支持的值
                String values = cameraParams.get("zsl-values");
                if ("off".equals(cameraParams.get("zsl")) && values != null && values.contains("on")) {
                    cameraParams.set("zsl", "on");
                }
                zslEnabled = "on".equals(cameraParams.get("zsl"));
            }
            if (zslEnabled) {
                try {
                    zslPeriodTime = cameraParams.getInt("zsl-burst-led-on-period");
                    FuCameraLog.i(TAG, "zslPeriodTime: " + zslPeriodTime);
                } catch (Exception e) {
                    FuCameraLog.w(TAG, "get zsl period time error, " + e);
                }
            }
            // 拍照尺寸
            CameraInfo.getInstance().setPictureSize(camera, new Wrapper.Size(filterSize.x, filterSize.y));
        }

        parameters.onPreviewSizeChanged(filterSize, pictureWidth);

        camera.setParameters(cameraParams);
    }

    /**
     * 获取当前的zsl频闪带来的brightness相位
     */
    public long getZslLedPhase() {
        // Returns 0 without ZSL or a positive period; otherwise the phase is offset by half a
        // period. Example: period 300 ms and 1000 ms since preview start give (1000 + 150) % 300 =
        // 250.
        if (!zslEnabled || zslPeriodTime <= 0) {
            return 0L;
        }
        return (SystemClock.elapsedRealtime() - previewStartTime + zslPeriodTime / 2) % zslPeriodTime;
    }

    private FuCameraInfo buildCameraInfo() {
        // Returns null when no camera is open; otherwise a snapshot of the fields negotiated by
        // initCamera.
        FuCameraInfo cameraInfo = null;
        if (camera != null) {
            cameraInfo = new FuCameraInfo();
            cameraInfo.frontFacing = isFrontFacing();
            cameraInfo.previewSize = previewSize;
            cameraInfo.pictureSize = pictureSize;
            cameraInfo.torchSupported = torchSupported;
            cameraInfo.zslEnabled = zslEnabled;
            cameraInfo.zoomSupported = zoomRatios != null && !zoomRatios.isEmpty();
            cameraInfo.hasPictureSize = hasPictureSize();
            cameraInfo.orientation = displayRotation;
            cameraInfo.meteringSupported = meteringSupported;
        }
        return cameraInfo;
    }

    public Camera getCamera() {
        // Returned without taking cameraLock, so the reference can be released by the worker while
        // the caller holds it.
        return camera;
    }

    public boolean isInPreview() {
        // Reads the volatile state, so it reflects the worker's latest preview transition.
        return CameraState.PREVIEW == state;
    }

    /**
     * The JVM initializes the holder class on first access, which creates the single instance
     * lazily and only once.
     */
    static class InnerHolder {
        static final CameraV1 INSTANCE = new CameraV1();
    }

    /**
     * Carries preview inputs through the worker queue, since Message.obj holds a single object.
     */
    private static class PreviewArg {

        PreviewArg(SurfaceTexture previewTexture, boolean shouldUpdateOrientation, PreviewStartListener listener) {
            this.texture = previewTexture;
            this.updateOrientation = shouldUpdateOrientation;
            this.startListener = listener;
        }

        //相机预览需要的TextureSurface
        SurfaceTexture texture;

        //预览同时，需要更新方向信息
        boolean updateOrientation;

        // 预览开始的回掉
        PreviewStartListener startListener;
    }

    /**
     * Restores focus after a tap: cancelAutoFocus releases the focus lock, then the mode chosen at
     * open, such as continuous picture, is written back whether the focus succeeded or not.
     */
    class AutoFocusCallbackHandler implements Camera.AutoFocusCallback {
        final String focusMode;

        public AutoFocusCallbackHandler(String focusMode) {
            this.focusMode = focusMode;
        }

        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            camera.cancelAutoFocus();

            if (!TextUtils.isEmpty(focusMode)) {
                Camera.Parameters params = camera.getParameters();
                params.setFocusMode(focusMode);
                camera.setParameters(params);
            }
        }
    }

    /**
     * Every camera operation queued by the public methods runs here, one at a time on the worker
     * looper, which orders access to camera state.
     */
    class WorkerHandler extends Handler {
        public WorkerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            FuCameraLog.i(TAG, "handleMessage what: " + msg.what + ", obj: " + msg.obj + " enter");

            // While FuCameraGlobal.inBackground is set, every message except MSG_RELEASE is
            // dropped and reported as ERROR_GENERIC.
            if (FuCameraGlobal.inBackground && MSG_RELEASE != msg.what) {
                FuCameraLog.w(TAG, "background call camera, return~~");
                if (errorCallback != null) {
                    errorCallback.onError(ErrorCallback.ERROR_GENERIC, CameraV1.this);
                }
                return;
            }

            switch (msg.what) {
                // No break: a switch request logs and then falls into the open handling with the
                // same parameter array.
                case MSG_SWITCH_CAMERA:
                    FuCameraLog.i(TAG, "rev msg MSG_SWITCH_CAMERA");
                case MSG_OPEN_CAMERA:
                    FuCameraLog.i(TAG, "rev msg MSG_OPEN_CAMERA");
                    handleOpenCamera(msg.obj);
                    break;
                case MSG_PREVIEW:
                    doStartPreview((PreviewArg) msg.obj);
                    break;
                case MSG_RELEASE:
                    releaseFromOutside();
                    break;
                case MSG_STOP_PREVIEW:
                    stopPreviewInternal();
                    break;
                case MSG_TAKE_PICTURE:
                    doTakePicture((PictureCallback) msg.obj);
                    break;
                case MSG_SET_PARAMETER:
                    handleSetParameter(msg.obj);
                    break;
                case MSG_AUTO_FOCUS:
                    FuCameraLog.i(TAG, "rev msg MSG_AUTO_FOCUS");
                    // Casting an Object to int unboxes the Integer stored by setFocusArea or
                    // setMeteringArea; doAutoFocus then widens x and y to float.
                    Object[] paramList = (Object[]) msg.obj;
                    doAutoFocus((int) paramList[0], (int) paramList[1], (int) paramList[2], (int) paramList[3],
                            (boolean) paramList[4], (boolean) paramList[5], (boolean) paramList[6]);
                    break;
                case MSG_FLASH_AUTO:
                    applyAutoFlash((boolean) msg.obj);
                    break;
                case MSG_TORCH:
                    setTorchMode((boolean) msg.obj);
                    break;
                case MSG_LIGHT:
                    setFlashOn((boolean) msg.obj);
                    break;
                case MSG_START_FACE_DETECTION:
                    startCameraFaceDetection();
                    break;
                case MSG_STOP_FACE_DETECTION:
                    stopCameraFaceDetection();
                    break;
                case MSG_WHITE_BALANCE:
                    // Array form from setCameraFeature: element 0 is the enable flag and element 1
                    // the white-balance mode name.
                    Object[] params = (Object[]) msg.obj;
                    applyWhiteBalance((boolean) params[0], (String) params[1]);
                    break;
            }

            FuCameraLog.i(TAG, "handleMessage what: " + msg.what + " leave");
        }
    }
}
