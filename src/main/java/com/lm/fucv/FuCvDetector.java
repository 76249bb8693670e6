/*
 * Runs face and hand detection on camera frames on its own background thread and serves the latest
 * result to callers on other threads. The single instance starts the "face_detect" thread, whose
 * run() builds the CvlibManager, sets up a Looper and DetectHandler, and then handles queued
 * messages. detect() queues at most one frame at a time. processFrame() rotates and scales the
 * frame into frameBuffer, runs detection, stores lastResult, its size and an optional image copy
 * under the object's monitor, and notifies listeners. getFaceProperty() and getFacePoints() read
 * that state and map detect-space coordinates into a caller's view. A second "system-detect"
 * thread, used while tracking is enabled and the detect handler is not ready, runs
 * SystemFaceDetector through the same processFrame().
 */
package com.lm.fucv;

import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.media.FaceDetector;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.WorkerThread;
import android.util.Log;

import com.lm.camerabase.common.Rotation;
import com.lm.camerabase.common.Wrapper;
import com.lm.camerabase.config.FuCameraGlobal;
import com.lm.camerabase.detect.CvBoundMask;
import com.lm.camerabase.detect.CvFace;
import com.lm.camerabase.detect.CvHand;
import com.lm.camerabase.detect.DetectConfig;
import com.lm.camerabase.detect.FaceDetectResult;
import com.lm.camerabase.detect.IFaceDetector;
import com.lm.camerabase.monitor.FuCamEvent;
import com.lm.camerabase.monitor.FuCameraMonitor;
import com.lm.camerabase.safe.CameraPixelsBuffer;
import com.lm.camerabase.safe.SafePixels;
import com.lm.camerabase.utils.FuCameraLog;
import com.lm.camerabase.utils.JniYuvSupportCacheEntry;
import com.lm.camerabase.utils.TimeCounter;
import com.lm.cvlib.CvlibManager;
import com.lm.cvlib.common.TTDetectResult;
import com.lm.cvlib.common.TTFaceInfoBase;
import com.lm.cvlib.common.TTFaceInfoExtra;
import com.lm.cvlib.common.TTHand;
import com.lm.cvlib.common.TTPoint;
import com.lm.cvlib.common.TTRect;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Implements Runnable because run() is the body of the detect thread that init() starts.
 */
public class FuCvDetector implements IFaceDetector, Runnable {
    private static final String TAG = "FuCvDetector";

    /**
     * Values of Message.what that the two handlers switch on. MSG_FRAME carries a FrameArg in obj,
     * MSG_MAX_FACE carries the limit in arg1, and MSG_CONFIG carries a DetectConfig copy in obj.
     */
    static final int MSG_QUIT = 1;
    /**
     * dumpFrame writes a file only when more than this many milliseconds have passed since its
     * last write.
     */
    private static final long FRAME_DUMP_INTERVAL_MS = 1000;
    private static final String CAPTURE_FRAME_DIR = "FaceU/captureframe/";
    static final int MSG_FRAME = 0;
    static final int MSG_MAX_FACE = 2;
    static final int MSG_RESERVED = 3;
    static final int MSG_CONFIG = 4;
    private CvlibManager cvlibManager;
    /**
     * Created on the detect thread in run(). It is null before that and again after the thread
     * leaves its loop. setFaceLimit and setConfig check it to decide between posting a message and
     * writing the field directly.
     */
    Handler detectHandler;

    /**
     * One camera frame as it travels inside a MSG_FRAME message. direction must be 0 to 3, because
     * mapDirection throws for any other value.
     */
    static class FrameArg {
        SafePixels pixels;
        Rotation rotation;
        int direction;
    }

    /**
     * Output of mapDirection. The shown cases always give both fields the same value.
     */
    static class DirectionArg {
        int faceDirection;
        int directionCode;
    }
    /**
     * Listeners are held weakly and keyed by name, so adding under an existing name replaces the
     * earlier listener.
     */
    private ConcurrentHashMap<String, WeakReference<FaceDetectorListener>> listeners;
    private Wrapper.Size previewSize;

    /**
     * Holder idiom: the class is initialised on the first getInstance call. That creates the
     * instance and starts the detect thread exactly once, and the JVM makes the initialisation
     * thread-safe.
     */
    private static class LayzerHolder {
        static final FuCvDetector INSTANCE = new FuCvDetector();
    }

    public static FuCvDetector getInstance() {
        return LayzerHolder.INSTANCE;
    }

    private JniYuvSupportCacheEntry yuvConverter;
    /**
     * Receives the converted frame at detect size (4 bytes per pixel), and doDetect reads from it.
     * It is written and read on whichever thread is running processFrame.
     */
    private ByteBuffer frameBuffer;
    private Thread detectThread;
    /**
     * Size and rotation of the last raw frame seen. The -1 start values force updatePreviewSize to
     * compute sizes on the first frame.
     */
    private int inputWidth = -1, inputHeight = -1;
    private int inputRotation = 0;
    /**
     * Frame size after rotation and sampling. It is the size passed to the detector and used by
     * the buffers and coordinate mapping.
     */
    private int detectWidth = -1, detectHeight = -1;
    /**
     * Guards handlerReady, destroyed and the creation and clearing of detectHandler.
     * waitForHandler also waits on it.
     */
    private final Object handlerLock = new Object();
    private boolean handlerReady = false;
    /**
     * True while processFrame runs. detect() queues nothing during that time.
     */
    private boolean detecting = false;
    private boolean threadStarted = false;
    private boolean destroyed = false;
    private DetectConfig config = new DetectConfig();
    private int maxFaceCount = 5;
    /**
     * Holds a config that was set before detectHandler existed. run() sends it as soon as the
     * handler is created.
     */
    private volatile Message pendingConfigMessage = null;
    /**
     * Snapshot of frameBuffer taken when config.verifyDetect is set. getFaceProperty can then hand
     * out the image that matches lastResult, even while frameBuffer is being overwritten.
     */
    private ByteBuffer copyBuffer = null;
    /**
     * Detect size at which lastResult was computed. It is written together with lastResult under
     * the object's monitor.
     */
    private int resultWidth = 0, resultHeight = 0;
    private boolean useSystemDetector = false;
    private SystemFaceDetector systemDetector;
    /**
     * Faces found by the system detector. getFacePoints consumes this array and clears it.
     */
    private FaceDetector.Face[] systemFaces;
    /**
     * Set by SystemDetectHandler just before it calls processFrame, which steers that call into
     * the system-detector branch and clears the flag at the end.
     */
    private volatile boolean systemDetecting = false;
    private Handler systemDetectHandler;
    /**
     * Face direction reported by the last two detections. -1 means no face was found.
     */
    private int faceDirection = -1;
    private int prevFaceDirection = -1;
    /**
     * Guards creating and tearing down systemDetectHandler, which happens from reset,
     * postFrameToHandler and setTrackingEnabled.
     */
    private final Object systemLock = new Object();
    private OnDetectFaceCountChangedListener faceCountListener;
    /**
     * Face count last reported to faceCountListener. It changes only when a cvlib detection
     * returns a different count.
     */
    private int faceCount;
    private ExFaceDetectionListenerWrapper exListenerWrapper;

    /**
     * Blocks until run() has created detectHandler, and returns at once if it already exists.
     * Interrupts are swallowed and the wait goes on. Call this only while the detect thread is
     * starting or running: after the thread exits, handlerReady is false again and nothing calls
     * notifyAll.
     */
    public void waitForHandler() {
        synchronized (handlerLock) {
            while (!handlerReady) {
                try {
                    handlerLock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private FuCvDetector() {
        init();
    }

    /**
     * The guard makes a second call fail. threadStarted is set before the thread starts so that
     * onDestroy knows to join it. The logger routes cvlib's log calls into FuCameraLog.
     */
    private void init() {
        if (detectHandler != null) {
            throw new RuntimeException("Face detector already initialized!");
        }
        listeners = new ConcurrentHashMap<>();
        yuvConverter = new JniYuvSupportCacheEntry();
        CvlibManager.setLogger(new CvlibManager.ICvlibLog() {
            @Override
            public void i(String tag, String s) {
                FuCameraLog.i(tag, s);
            }

            @Override
            public void e(String tag, String s) {
                FuCameraLog.e(tag, s);
            }

            @Override
            public void e(String tag, String msg, Throwable throwable) {
                FuCameraLog.e(tag, msg, throwable);
            }

            @Override
            public void d(String tag, String msg) {
                FuCameraLog.e(tag, msg);
            }
        });
        systemDetector = new SystemFaceDetector(1);
        threadStarted = true;
        destroyed = false;
        detectThread = new Thread(this, "face_detect");
        detectThread.start();
    }

    @Override
    public void addDetectorListener(String name, FaceDetectorListener listener) {
        if (null != listener) {
            listeners.put(name, new WeakReference<>(listener));
            for (Map.Entry<String, WeakReference<FaceDetectorListener>> entry : listeners.entrySet()) {
                if (null == entry.getValue()) {
                    listeners.remove(entry.getKey());
                }
            }
        }
    }

    @Override
    public void reset() {
        if (systemDetectHandler != null) {
            synchronized (systemLock) {
                if (systemDetectHandler != null) {
                    systemDetectHandler.obtainMessage(MSG_QUIT).sendToTarget();
                }
            }
        } else {
            lastResult = null;
        }
        synchronized (FuCvDetector.this) {
            if (lastResult != null) {
                lastResult.faceCount = 0;
                lastResult.handCount = 0;
                lastResult.cvResultHandle = 0;
            }
        }
    }

    @Override
    public void onDestroy() {
        Handler handler;
        boolean ready;
        synchronized (handlerLock) {
            handler = detectHandler;
            ready = handlerReady;
            destroyed = true;
        }
        if (handler != null && ready) {
            handler.sendMessage(Message.obtain(detectHandler, MSG_QUIT));
        }
        if (threadStarted && detectThread != null) {
            try {
                detectThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            detectThread = null;
        }
        threadStarted = false;
        if (yuvConverter != null) {
            yuvConverter.release();
            yuvConverter = null;
        }
    }

    /**
     * Runs on the detect thread just before DetectHandler quits the looper. It currently does
     * nothing.
     */
    void onQuitMessage() {
    }

    @Override
    public void setFaceLimit(int limit) {
        if (limit == 0) limit = 1;
        if (detectHandler != null) {
            detectHandler.sendMessage(Message.obtain(detectHandler, MSG_MAX_FACE, limit, 0));
        } else {
            maxFaceCount = limit;
        }
    }

    @Override
    public void setConfig(DetectConfig config) {
        if (detectHandler != null) {
            detectHandler.removeMessages(MSG_CONFIG);
            detectHandler.sendMessage(Message.obtain(detectHandler, MSG_CONFIG, 0, 0,
                    config.copy()));
        } else {
            pendingConfigMessage = Message.obtain(detectHandler, MSG_CONFIG, 0, 0,
                    config.copy());
        }
    }

    @Override
    public boolean detect(SafePixels safePixels, Rotation rotation, int direction) {
        if (!handlerReady && useSystemDetector) {
            postFrameToHandler(safePixels, rotation, direction);
            return false;
        }
        synchronized (handlerLock) {
            if (!handlerReady) {
                return false;
            }
        }
        if (!detecting && !systemDetecting) {
            FrameArg frameArg = new FrameArg();
            frameArg.rotation = rotation;
            frameArg.pixels = safePixels;
            frameArg.direction = direction;
            if (safePixels != null) {
                // Marked mirrored while queued; processFrame sets it back to false when it
                // finishes with the frame.
                safePixels.setMirrored(true);
            }
            detectHandler.removeMessages(MSG_FRAME);
            detectHandler.sendMessage(Message.obtain(detectHandler, MSG_FRAME, 0, 0, frameArg));
            return true;
        }
        return true;
    }

    private TTDetectResult lastResult;

    /**
     * Fills the caller's reusable result, mapped into a view of the given size, and returns the
     * face count. lastResult, its size and the image copy are read in one synchronized block,
     * matching how processFrame writes them, so they always describe the same frame.
     */
    @Override
    public int getFaceProperty(FaceDetectResult faceDetectResult, int viewWidth, int viewHeight) {
        TTDetectResult result;
        int resultWidth, resultHeight;

        synchronized (FuCvDetector.this) {
            result = lastResult;
            resultWidth = FuCvDetector.this.resultWidth;
            resultHeight = FuCvDetector.this.resultHeight;
            faceDetectResult.resultWidth = FuCvDetector.this.resultWidth;
            faceDetectResult.resultHeight = FuCvDetector.this.resultHeight;
            if (config.verifyDetect && copyBuffer != null) {
                if (faceDetectResult.imageBuffer == null ||
                        faceDetectResult.imageBuffer.capacity() != copyBuffer.capacity()) {
                    // The caller's image buffer is reused when its capacity matches the copy, and
                    // reallocated as a direct buffer only when it does not.
                    faceDetectResult.imageBuffer = ByteBuffer.allocateDirect(copyBuffer.capacity());
                }
                faceDetectResult.imageBuffer.clear();
                copyBuffer.position(0);
                faceDetectResult.imageBuffer.put(copyBuffer);
                faceDetectResult.resultWidth = FuCvDetector.this.resultWidth;
                faceDetectResult.resultHeight = FuCvDetector.this.resultHeight;
                faceDetectResult.imageBuffer.position(0);
            } else if (faceDetectResult.imageBuffer != null &&
                    faceDetectResult.imageBuffer.capacity() > 0) {
                // With no image to hand out, position equals capacity, so the buffer has no
                // remaining bytes for a consumer to read.
                faceDetectResult.imageBuffer.position(faceDetectResult.imageBuffer.capacity());
            }
        }
        if (config.headPoseDetect && result != null && result.hasCvBgMask &&
                result.cvBagMask != null) {
            CvBoundMask boundMask = new CvBoundMask();
            boundMask.imageData = result.cvBagMask;
            boundMask.width = TTDetectResult.BgMask_W;
            boundMask.height = TTDetectResult.BgMsk_H;
            // The offsets are given the current detect size.
            boundMask.offsetY = detectHeight;
            boundMask.offsetX = detectWidth;
            boundMask.hasMask = true;
            faceDetectResult.boundMask = boundMask;
        } else {
            faceDetectResult.boundMask.reset();
            // reset() keeps hasMask, so a mask from an earlier frame must not stay flagged.
            faceDetectResult.boundMask.hasMask = false;
        }
        // Grow the view to the result's aspect ratio; the overhang is centred and cropped away.
        int adjustmentX = 0;
        int adjustmentY = 0;
        // Before the first detection, both sizes are 0, so the float division gives NaN. Both
        // comparisons below are then false, no adjustment is made, and the null result yields zero
        // counts. Example: result 360x640 and view 1080x2160 give 0.5625 > 0.5, so targetW = 1215
        // and adjustmentX = 67. A point at x = 180 then maps to 607.5 - 67 = 540.5, the view's
        // centre.
        float resultAspectRatio = ((float) resultWidth) / resultHeight;
        float viewAspectRatio = (float) viewWidth / viewHeight;
        if (resultAspectRatio > viewAspectRatio) {
            int targetW = (int) ((float) viewHeight * (float) resultAspectRatio);
            adjustmentX = (targetW - viewWidth) / 2;
            adjustmentY = 0;
            viewWidth = targetW;

        } else if (resultAspectRatio < viewAspectRatio) {
            int targetH = (int) ((float) viewWidth / (float) resultAspectRatio);
            adjustmentY = (targetH - viewHeight) / 2;
            adjustmentX = 0;
            viewHeight = targetH;
        }
        int ret_face = fillFaceResult(faceDetectResult, result, resultWidth, resultHeight,
                viewWidth, viewHeight, adjustmentX, adjustmentY);
        faceDetectResult.faceCount = ret_face;
        if (ret_face > 0) {
            faceDetectResult.faceAction = result.faceInfoBases[0].getSensetimeDefAction();
        }
        int ret_hand = fillHandResult(faceDetectResult, result, resultWidth, resultHeight,
                viewWidth, viewHeight, adjustmentX, adjustmentY);
        faceDetectResult.handCount = ret_hand;
        if (ret_hand > 0) {
            faceDetectResult.handAction = result.hands[0].getSensetimeDefAction();
        }
        if (result != null) {
            faceDetectResult.cvResultHandle = result.cvResultHandle;
        }
        return faceDetectResult.faceCount > 0 ? ret_face : 0;
    }

    /**
     * Creates the "system-detect" HandlerThread and its handler on first use, under systemLock.
     * Each new frame replaces one that is still queued, so at most one frame waits.
     */
    private void postFrameToHandler(SafePixels safePixels, Rotation rotation, int direction) {
        if (safePixels != null) {
            safePixels.setMirrored(true);
        }
        FrameArg frameArg = new FrameArg();
        frameArg.pixels = safePixels;
        frameArg.rotation = rotation;
        frameArg.direction = direction;
        synchronized (systemLock) {
            if (systemDetectHandler == null) {
                HandlerThread thread = new HandlerThread("system-detect");
                thread.start();
                systemDetectHandler = new SystemDetectHandler(thread.getLooper(), FuCvDetector.this);
            }
            systemDetectHandler.removeMessages(MSG_FRAME);
            systemDetectHandler.obtainMessage(MSG_FRAME, frameArg).sendToTarget();
        }
    }

    /**
     * Copies up to the limit of faces into dstResult and returns how many were copied. Each
     * coordinate maps as v / ori * view - adjustment, with the adjustment from getFaceProperty.
     * When the detector failed or found no face, hasResult is false and 0 is returned. hasResult
     * is true only when the detector returned extra face data.
     */
    private int fillFaceResult(FaceDetectResult dstResult, TTDetectResult
            srcResult, int oriW, int oriH, int viewW, int viewH, int adjustmentX, int adjustmentY) {
        if (srcResult != null && srcResult.resultCode == 0) {
            dstResult.handCount = srcResult.faceCount;
            TTFaceInfoBase[] faces = srcResult.faceInfoBases;
            if (srcResult.faceCount == 0) {
                dstResult.hasResult = false;
                return 0;
            }
            dstResult.hasResult = srcResult.faceExtraCount != 0;
            // At most maxFaceCount faces are copied, and never more than dstResult.faces holds.
            // createEmptyResult() makes 5, the default limit.
            int faceCount = Math.min(Math.min(maxFaceCount, dstResult.faces.length),
                    srcResult.faceCount);
            for (int i = 0; i < faceCount; i++) {
                TTPoint[] srcPoints = faces[i].points_array;
                PointF[] dstPoints = dstResult.faces[i].getFacePoints();
                // Only as many landmark points are copied as both arrays hold.
                int count = Math.min(srcPoints.length, dstPoints.length);
                TTFaceInfoExtra faceInfoExtra = srcResult.faceInfoExtras[i];
                TTFaceInfoBase faceInfoBase = srcResult.faceInfoBases[i];
                // Eyebrow, eye and lip points are filled only for the first faceExtraCount faces
                // that have extra data. Other faces keep those arrays from earlier frames.
                if (faceInfoExtra != null && i < srcResult.faceExtraCount) {
                    PointF[] dstLeftEyebrow = dstResult.faces[i].eyebrowLeftPoints;
                    PointF[] dstRightEyebrow = dstResult.faces[i].eyebrowRightPoints;
                    PointF[] dstLeftEye = dstResult.faces[i].eyeLeftPoints;
                    PointF[] dstRightEye = dstResult.faces[i].eyeRightPoints;
                    PointF[] dstLips = dstResult.faces[i].lipsPoints;
                    TTPoint[] stdLeftEyebrow = faceInfoExtra.eyebrowLeft;
                    TTPoint[] stdRightEyebrow = faceInfoExtra.eyebrowRight;
                    TTPoint[] stdLeftEye = faceInfoExtra.eyeLeft;
                    TTPoint[] stdRightEye = faceInfoExtra.eyeRight;
                    TTPoint[] stdLips = faceInfoExtra.lips;
                    for (int k = 0; k < CvFace.EYEBROW_POINT_COUNT; k++) {
                        dstLeftEyebrow[k].x = (float)
                                stdLeftEyebrow[k].x / (float) oriW
                                * (float) viewW - (float) adjustmentX;
                        dstLeftEyebrow[k].y = (float)
                                stdLeftEyebrow[k].y / (float) oriH
                                * (float) viewH - (float) adjustmentY;
                        dstRightEyebrow[k].x = (float)
                                stdRightEyebrow[k].x / (float) oriW
                                * (float) viewW - (float) adjustmentX;
                        dstRightEyebrow[k].y = (float)
                                stdRightEyebrow[k].y / (float) oriH
                                * (float) viewH - (float) adjustmentY;
                    }

                    for (int k = 0; k < CvFace.EYE_POINT_COUNT; k++) {
                        dstLeftEye[k].x = (float)
                                stdLeftEye[k].x / (float) oriW
                                * (float) viewW - (float) adjustmentX;
                        dstLeftEye[k].y = (float)
                                stdLeftEye[k].y / (float) oriH
                                * (float) viewH - (float) adjustmentY;
                        dstRightEye[k].x = (float)
                                stdRightEye[k].x / (float) oriW
                                * (float) viewW - (float) adjustmentX;
                        dstRightEye[k].y = (float)
                                stdRightEye[k].y / (float) oriH
                                * (float) viewH - (float) adjustmentY;
                    }
                    for (int k = 0; k < CvFace.LIPS_POINT_COUNT; k++) {
                        dstLips[k].x = (float) stdLips[k].x / (float) oriW
                                * (float) viewW - (float) adjustmentX;
                        dstLips[k].y = (float) stdLips[k].y / (float) oriH
                                * (float) viewH - (float) adjustmentY;
                    }
                }
                for (int j = 0; j < count; j++) {
                    dstPoints[j].x = (float) srcPoints[j].x / (float) oriW
                            * (float) viewW - (float) adjustmentX;
                    dstPoints[j].y = (float) srcPoints[j].y / (float) oriH
                            * (float) viewH - (float) adjustmentY;
                }
                dstResult.faces[i].update();
                dstResult.faces[i].setTrackId(faceInfoBase.ID);
                dstResult.faces[i].setPose(faceInfoBase.yaw, faceInfoBase.pitch, faceInfoBase.roll);
                dstResult.faces[i].setScore(faceInfoBase.eye_dist);
                TTRect srcRect = faceInfoBase.rect;
                if (srcRect != null) {
                    // Integer arithmetic multiplies before dividing to keep precision. For
                    // example, left 90 with viewW 1215 and oriW 360 gives 90 * 1215 / 360 = 303,
                    // and 303 - 67 = 236.
                    int left = srcRect.left * viewW / oriW - adjustmentX;
                    int top = srcRect.top * viewH / oriH - adjustmentY;
                    int right = srcRect.right * viewW / oriW - adjustmentX;
                    int bottom = srcRect.bottom * viewH / oriH - adjustmentY;
                    dstResult.faces[i].setFaceRect(left, top, right, bottom);
                    // cropRect follows only the first face's box.
                    if (i == 0) {
                        dstResult.cropRect.set(left, top, right, bottom);
                    }
                }

            }
            return faceCount;
        }
        dstResult.hasResult = false;
        dstResult.handCount = 0;
        return 0;
    }

    /**
     * Maps up to five hand boxes into view space with the same integer formula as the face boxes.
     * The cap of five matches the five CvHand slots that createEmptyResult allocates. With no
     * usable hands, handAction and handCount are cleared and 0 is returned.
     */
    private int fillHandResult(FaceDetectResult dstResult, TTDetectResult srcResult, int oriW,
                               int oriH, int viewW, int viewH, int adjustmentX, int adjustmentY) {
        if (srcResult != null && srcResult.resultCode == 0
                && srcResult.handCount > 0) {
            TTHand[] hands = srcResult.hands;
            int count = Math.min(5, srcResult.handCount);
            for (int i = 0; i < count; i++) {
                Rect rect = dstResult.hands[i].handRect;
                rect.top = hands[i].rect.top * viewH / oriH - adjustmentY;
                rect.bottom = hands[i].rect.bottom * viewH / oriH - adjustmentY;
                rect.left = hands[i].rect.left * viewW / oriW - adjustmentX;
                rect.right = hands[i].rect.right * viewW / oriW - adjustmentX;
            }
            return count;
        }
        dstResult.handAction = 0;
        dstResult.handCount = 0;
        return 0;
    }

    @Override
    public PointF[] getFacePoints(int inputW, int inputH) {
        TTDetectResult result;
        synchronized (FuCvDetector.this) {
            result = lastResult;
        }
        int startX = 0, startY = 0;
        int faceCnt = result != null && result.resultCode == 0 ? result.faceCount : 0;
        int faceCount = Math.min(maxFaceCount, faceCnt);
        float detectW = detectWidth, detectH = detectHeight;
        float detectRatio = detectW / detectH;
        float inputRatio = ((float) inputW) / inputH;
        if (detectRatio > inputRatio) {
            int targetW = (int) (((float) inputH) * detectRatio);
            startX = (targetW - inputW) / 2;
            inputW = targetW;
        } else if (detectRatio < inputRatio) {
            int targetH = (int) (((float) inputW) / detectRatio);
            startY = (targetH - inputH) / 2;
            inputH = targetH;
        }
        if (faceCount > 0) {
            List<PointF> listPoints = new ArrayList<>(faceCount);
            for (int i = 0; i < faceCount; i++) {
                TTFaceInfoBase baseInfo = result.faceInfoBases[i];
                // Stops at the first missing face entry, so the array can be shorter than
                // faceCount.
                if (baseInfo == null)
                    break;
                TTRect rect = baseInfo.rect;
                if (rect != null) {
                    PointF tl = new PointF((float) rect.left / detectW * inputW - startX,
                            (float) rect.top / detectH * inputH - startY);
                    PointF br = new PointF((float) rect.right / detectW * inputW - startX,
                            (float) rect.bottom / detectH * inputH - startY);
                    listPoints.add(new PointF((tl.x + br.x) / 2, (tl.y + br.y) / 2.3f));
                }
            }
            return listPoints.toArray(new PointF[listPoints.size()]);
        } else if (systemFaces != null) {
            PointF[] tp = new PointF[systemFaces.length];
            for (int i = 0; i < systemFaces.length; i++) {
                tp[i] = new PointF();
                systemFaces[i].getMidPoint(tp[i]);
                tp[i].x = tp[i].x / detectW * inputW - startX;
                tp[i].y = tp[i].y / detectH * inputH - startY;
            }
            // Cleared so the same system result is not returned twice.
            systemFaces = null;
            return tp;
        }
        return null;
    }

    @Override
    public void setTrackingEnabled(boolean useTracker) {
        useSystemDetector = useTracker;
        if (!useTracker && systemDetectHandler != null) {
            synchronized (systemLock) {
                if (systemDetectHandler != null) {
                    Looper looper = systemDetectHandler.getLooper();
                    if (looper != null) {
                        looper.quit();
                    }
                    systemDetectHandler = null;
                }
            }
        }
    }

    @Override
    public int getFaceCount() {
        return faceCount;
    }

    @Override
    public int getMaxFaceCount() {
        return maxFaceCount;
    }

    @Override
    public void setFaceCountListener(OnDetectFaceCountChangedListener listener) {
        faceCountListener = listener;
    }

    @Override
    public void setExFaceDetectionListener(IExFaceDetectionListener listener) {
        if (listener != null) {
            exListenerWrapper = new ExFaceDetectionListenerWrapper(this, listener);
        } else {
            exListenerWrapper = null;
        }
    }

    @Override
    public boolean isDetecting() {
        return detecting;
    }

    @Override
    public Wrapper.Size getPreviewSize() {
        return previewSize;
    }

    @Override
    public void run() {
        cvlibManager = new CvlibManager.Builder().context(FuCameraGlobal.getContext()).detectVideo().detectFace().create();
        Looper.prepare();
        boolean notifyDestroy;
        synchronized (handlerLock) {
            notifyDestroy = destroyed;
            if (!notifyDestroy) {
                detectHandler = new DetectHandler(this);
                if (pendingConfigMessage != null) {
                    detectHandler.sendMessage(pendingConfigMessage);
                }
                handlerReady = true;
                handlerLock.notifyAll();
            }
        }
        if (!notifyDestroy) {
            Looper.loop();
        }
        FuCameraLog.d(TAG, "Detect thread exiting");
        // After the loop ends, the flags are cleared under the lock so that detect() refuses new
        // frames. The detector is then destroyed on the same thread that created it.
        synchronized (handlerLock) {
            detecting = false;
            handlerReady = false;
            detectHandler = null;
        }
        if (cvlibManager != null) {
            cvlibManager.destroy();
            cvlibManager = null;
        }
    }


    /**
     * Timers around YUV conversion and detection. The costs measured alongside them in
     * milliseconds go into the tracked event at the end of processFrame.
     */
    private TimeCounter detectTimer = new TimeCounter("detect_time");
    private TimeCounter convertTimer = new TimeCounter("yuv2Rgba_time");
    TimeCounter testTimer = new TimeCounter("test_time");

    @WorkerThread
    void processFrame(FrameArg frame) {
        FuCameraMonitor.getInstance().getEventTracker().track(FuCamEvent.create(16));
        detecting = true;
        long ms = System.currentTimeMillis();
        convertTimer.start();
        SafePixels.PixelsInfo frameData = frame.pixels.acquirePixels();
        if (!frame.pixels.isValid()) {
            frame.pixels.releasePixels();
            detecting = false;
            if (frame.pixels != null) {
                frame.pixels.setMirrored(false);
            }
            return;
        }
        boolean hasOriginalBuffer = frame.pixels.isUpdated();
        ByteBuffer originalBuffer = frameData.data;
        int originalWidth = frameData.width;
        int originalHeight = frameData.height;
        // Normalises the frame's rotation; for example, 450 becomes 90.
        int rotation = frameData.rotation % 360;
        Rotation deviceRotation = frame.rotation;
        // Sizes are updated before ensureFrameBuffer, which sizes the buffer from the detect size
        // computed here.
        updatePreviewSize(originalWidth, originalHeight, deviceRotation);
        int format = frameData.pixelFormat;
        ensureFrameBuffer(format);
        if (hasOriginalBuffer) {
            byte[] srcArray = originalBuffer.array();
            byte[] dstArray = frameBuffer.array();
            // If the raw source is larger, the buffer grows for this frame. The next
            // ensureFrameBuffer call then replaces it, because its capacity no longer equals the
            // detect size.
            if (srcArray.length > dstArray.length) {
                frameBuffer = ByteBuffer.allocate(srcArray.length);
                dstArray = frameBuffer.array();
            }
            System.arraycopy(srcArray, 0, dstArray, 0, srcArray.length);
        } else if (frame.pixels instanceof CameraPixelsBuffer) {
            convertYuvFrame(originalBuffer, format, rotation, frameData.mirror);
            ((CameraPixelsBuffer) frame.pixels).processing = true;
        } else {
            convertRgbaFrame(originalBuffer, format, deviceRotation, frameData.mirror);
        }
        frame.pixels.releasePixels();
        int convertCost = (int) (System.currentTimeMillis() - ms);
        convertTimer.end();

        // System branch: lastResult is cleared, so getFaceProperty reports nothing while
        // getFacePoints falls back to systemFaces. Listeners are told that no cvlib faces were
        // found.
        if (systemDetecting) {
            lastResult = null;
            systemFaces = systemDetector.findFaces(frameBuffer, detectWidth, detectHeight);
            detecting = false;
            faceDirection = -1;
            notifyListeners(false, frame);
            systemDetecting = false;
            if (frame.pixels != null) {
                frame.pixels.setMirrored(false);
            }
            return;
        }
        if (cvlibManager == null) {
            detecting = false;
            faceDirection = -1;
            notifyListeners(false, frame);
            if (frame.pixels != null) {
                frame.pixels.setMirrored(false);
            }
            return;
        }
        int detectCost;
        ms = System.currentTimeMillis();
        detectTimer.start();
        frameBuffer.position(0);
        DirectionArg arg = mapDirection(frame.direction);
        // Keep the detected face direction once it was the same on the last two frames.
        int dir = (prevFaceDirection == faceDirection && faceDirection != -1) ? faceDirection : arg.faceDirection;
        TTDetectResult tResult = cvlibManager.doDetect(frameBuffer.array(), 0, dir, detectWidth, detectHeight);
        if (tResult.faceCount > 0 && tResult.faceInfoBases.length > 0) {
            prevFaceDirection = faceDirection;
            faceDirection = tResult.faceInfoBases[0].faceDirection;
        } else {
            prevFaceDirection = faceDirection = -1;
        }
        detectCost = (int) (System.currentTimeMillis() - ms);

        detectTimer.end();
        // lastResult, the result size and the image copy are written together, so getFaceProperty
        // never pairs one frame's result with another frame's size or image.
        synchronized (FuCvDetector.this) {
            lastResult = tResult;
            resultWidth = detectWidth;
            resultHeight = detectHeight;
            if (config.verifyDetect) {
                if (copyBuffer == null ||
                        copyBuffer.capacity() != frameBuffer.capacity()) {
                    copyBuffer = ByteBuffer.allocateDirect(frameBuffer.capacity());
                }
                frameBuffer.position(0);
                copyBuffer.clear();
                copyBuffer.put(frameBuffer);
            }
        }
        detecting = false;
        notifyListeners(tResult.faceCount > 0, frame);
        // The listener is called only when the count changes, for example from 1 to 0, not on
        // every frame.
        if (tResult.faceCount != faceCount) {
            faceCount = tResult.faceCount;
            if (faceCountListener != null) {
                faceCountListener.onFaceCountChanged(faceCount);
            }
        }
        if (exListenerWrapper != null) {
            exListenerWrapper.deliverResult();
        }
        if (frame.pixels != null) {
            frame.pixels.setMirrored(false);
        }
        FuCameraMonitor.getInstance().getEventTracker().track(
                FuCamEvent.createWithData(29, new int[]{tResult.faceCount, convertCost, detectCost}));
    }

    /**
     * Calls each listener on the worker thread. Entries whose listener has been collected are
     * skipped but stay in the map. ConcurrentHashMap iteration tolerates listeners being added
     * meanwhile.
     */
    private void notifyListeners(boolean result, FrameArg frame) {

        for (Map.Entry<String, WeakReference<FaceDetectorListener>> entry : listeners.entrySet()) {
            FaceDetectorListener detectorListener = entry.getValue().get();
            if (null != detectorListener) {
                detectorListener.onDetectResult(result, frame.pixels);
            }
        }
    }

    @WorkerThread
    void setMaxFaceCount(int count) {
        if (count == maxFaceCount) return;
        maxFaceCount = count;
        FuCameraLog.i(TAG, "switch max face: " + count);
    }

    /**
     * Runs on the detect thread. Without a detector the new config is ignored and the old one
     * stays. The old config is passed in with the new one so the helper can compare them, and it
     * is replaced only after being applied.
     */
    void updateConfig(DetectConfig newConfig) {
        if (cvlibManager == null) {
            return;
        }
        CvLibHelper.applyConfig(config, newConfig, cvlibManager);
        config = newConfig;
    }

    /**
     * Nothing is done when size and rotation are unchanged. When tracking is configured, slam is
     * switched off and on again so it reloads for the new size. A frame already at detect size
     * with rotation 0 only updates the input fields. Otherwise a 90 or 270 rotation swaps the
     * dimensions, so 1280x720 becomes 720x1280, before calcSampleSize picks the detect size.
     */
    private void updatePreviewSize(int width, int height, Rotation rotation) {
        if (inputWidth == width && inputHeight == height && inputRotation == rotation.asInt()) {
            return;
        }
        if (config.trackDetect && cvlibManager != null) {
            CvlibManager.Ability editSlamAbility = cvlibManager.editAbility();
            editSlamAbility.setEnableSlam(false);
            editSlamAbility.commit();
            editSlamAbility.setEnableSlam(true);
            editSlamAbility.commit();
            Log.i(TAG, "reload slam for preview size change");
        }

        if (detectWidth == width && detectHeight == height &&
                rotation.asInt() == 0) {
            inputWidth = width;
            inputHeight = height;
            inputRotation = rotation.asInt();
            return;
        }
        int detectWidth, detectHeight;
        if (rotation == Rotation.ROTATION_90 || rotation == Rotation.ROTATION_270) {
            detectWidth = height;
            detectHeight = width;
        } else {
            detectWidth = width;
            detectHeight = height;
        }
        Wrapper.Size detectSize = SampleSizeHelper.calcSampleSize(detectWidth, detectHeight);
        this.detectWidth = detectSize.width;
        this.detectHeight = detectSize.height;
        this.inputWidth = width;
        this.inputHeight = height;
        this.inputRotation = rotation.asInt();
        previewSize = new Wrapper.Size(this.detectWidth, this.detectHeight);
    }

    /**
     * Four bytes per pixel: for example, 360x640 needs 921,600 bytes. The buffer is reallocated in
     * native byte order only when its capacity differs.
     */
    private void ensureFrameBuffer(int format) {
        int expectSize = detectWidth * detectHeight * 4;
        if (frameBuffer == null ||
                frameBuffer.capacity() != expectSize) {
            frameBuffer = ByteBuffer.allocate(expectSize).order(ByteOrder.nativeOrder());
            frameBuffer.position(0);
        }
    }

    /**
     * When the frame's own rotation is an odd multiple of 90, the target width and height are
     * swapped. For example, 270 / 90 = 3 is odd, so they swap, while 180 gives 2 and they do not.
     * The source size is the input size recorded by updatePreviewSize. The converter is recreated
     * if onDestroy released it.
     */
    private void convertYuvFrame(ByteBuffer sourceBuffer, int format, int degress, boolean mirror) {
        int detectW = (degress / 90) % 2 != 0 ? detectHeight : detectWidth;
        int detectH = (degress / 90) % 2 != 0 ? detectWidth : detectHeight;
        if (yuvConverter == null) {
            yuvConverter = new JniYuvSupportCacheEntry();
        }
        yuvConverter.yuvRotateAndScale(sourceBuffer.array(), inputWidth,
                inputHeight, degress, mirror, frameBuffer.array(), detectW, detectH, true);
        frameBuffer.position(0);

    }

    /**
     * Only format 42 is converted. For any other format, frameBuffer keeps whatever it held
     * before.
     */
    private void convertRgbaFrame(ByteBuffer sourceBuffer, int format, Rotation rotation, boolean mirror) {
        switch (format) {
            case 42: {
                if (yuvConverter == null) {
                    yuvConverter = new JniYuvSupportCacheEntry();
                }
                yuvConverter.rgbaRotateAndScale(sourceBuffer.array(), inputWidth,
                        inputHeight, rotation.asInt(), mirror, frameBuffer.array(),
                        detectWidth, detectHeight);
            }
            break;
            default:

                break;
        }
    }

    /**
     * Maps 0 to 3, 1 to 0, 2 to 1 and 3 to 2, which is (direction + 3) % 4. Any other value throws
     * on the handler thread that is running processFrame.
     */
    private DirectionArg mapDirection(int direction) {
        DirectionArg arg = new DirectionArg();
        switch (direction) {
            case 0:
                arg.faceDirection = 3;
                arg.directionCode = 3;
                break;
            case 1:
                arg.faceDirection = 0;
                arg.directionCode = 0;
                break;
            case 2:
                arg.faceDirection = 1;
                arg.directionCode = 1;
                break;
            case 3:
                arg.faceDirection = 2;
                arg.directionCode = 2;
                break;
            default:
                throw new IllegalArgumentException(
                        "direction Map device direction arg error.");
        }
        return arg;
    }

    private long lastDumpTime = 0;

    /**
     * The first call only records the time and returns, because 0 ms have passed. After that, a
     * file is written only when more than the interval has passed since the last write, and the
     * file is named by that time in milliseconds. I/O errors are printed, and the stream is closed
     * in finally.
     */
    private void dumpFrame(byte[] frameData) {
        File out;
        if (lastDumpTime == 0) {
            lastDumpTime = System.currentTimeMillis();
        }
        long curTime = System.currentTimeMillis();
        if (curTime - lastDumpTime > FRAME_DUMP_INTERVAL_MS) {
            lastDumpTime = curTime;
        } else {
            return;
        }
        File dir = new File(Environment.getExternalStorageDirectory(), CAPTURE_FRAME_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        out = new File(Environment.getExternalStorageDirectory(), CAPTURE_FRAME_DIR + lastDumpTime + ".yuv");
        OutputStream stream = null;
        try {
            stream = new BufferedOutputStream(new FileOutputStream(out));
            stream.write(frameData);
            stream.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Keeps a ring of getDetectMode() results and delivers them in turn. A result handed to the
     * listener is not rewritten until the others have been used: with mode 3 and objects A, B and
     * C, deliveries go A, B, C, then A again. The detector is held weakly.
     */
    private static class ExFaceDetectionListenerWrapper {
        private WeakReference<FuCvDetector> detectorRef;
        public final IExFaceDetectionListener exListener;
        private List<FaceDetectResult> results;

        public ExFaceDetectionListenerWrapper(FuCvDetector engine, IExFaceDetectionListener exListener) {
            detectorRef = new WeakReference<>(engine);
            this.exListener = exListener;
            // getDetectMode() must be at least 1, because with an empty list remove(0) in
            // deliverResult throws.
            results = new LinkedList<>();
            for (int i = 0; i < exListener.getDetectMode(); i++) {
                results.add(createEmptyResult());
            }
        }

        /**
         * Allocates five face slots and five hand slots. fillHandResult caps hands at five to
         * match, and fillFaceResult caps faces at this array's length.
         */
        private FaceDetectResult createEmptyResult() {
            FaceDetectResult data = new FaceDetectResult();
            data.boundMask = new CvBoundMask();
            data.faces = new CvFace[5];
            for (int i = 0; i < 5; i++) {
                data.faces[i] = new CvFace();
            }
            data.hands = new CvHand[5];
            for (int i = 0; i < 5; i++) {
                data.hands[i] = new CvHand();
            }
            return data;
        }

        /**
         * Called on the worker thread after each cvlib detection. It rotates the ring, fills the
         * head result for the listener's current view size and hands it over.
         */
        public void deliverResult() {
            FuCvDetector detector = detectorRef.get();
            if (detector != null && exListener != null) {
                FaceDetectResult result = results.remove(0);
                results.add(result);
                Point size = exListener.getViewSize();
                detector.getFaceProperty(result, size.x, size.y);
                exListener.onFaceDetected(result);
            }
        }
    }

    /**
     * Created in run() after Looper.prepare(), so it handles messages on the detect thread. The
     * detector is held weakly, and messages are dropped once it has been collected.
     */
    static class DetectHandler extends Handler {
        WeakReference<FuCvDetector> detectorRef;

        public DetectHandler(FuCvDetector detector) {
            detectorRef = new WeakReference<>(detector);
        }

        @Override
        public void handleMessage(Message msg) {
            FuCvDetector detector = detectorRef.get();
            if (detector == null)
                return;
            switch (msg.what) {
                case MSG_FRAME:
                    detector.processFrame((FrameArg) msg.obj);
                    break;
                case MSG_QUIT:
                    detector.onQuitMessage();
                    // Quitting the looper makes Looper.loop() in run() return, which starts the
                    // thread's cleanup.
                    this.getLooper().quit();
                    break;
                case MSG_MAX_FACE:
                    detector.setMaxFaceCount(msg.arg1);
                    break;
                case MSG_CONFIG:
                    detector.updateConfig((DetectConfig) msg.obj);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Bound to the "system-detect" looper it is given. MSG_QUIT here only clears results; the
     * looper is stopped by setTrackingEnabled(false).
     */
    private static class SystemDetectHandler extends Handler {
        private WeakReference<FuCvDetector> detectorRef;

        public SystemDetectHandler(Looper looper, FuCvDetector detector) {
            super(looper);
            detectorRef = new WeakReference<>(detector);
        }

        @Override
        public void handleMessage(Message msg) {
            FuCvDetector detector = detectorRef.get();
            if (detector != null) {
                switch (msg.what) {
                    case MSG_FRAME:
                        // Set before the call so that processFrame takes its system-detector
                        // branch.
                        detector.systemDetecting = true;
                        detector.processFrame((FrameArg) msg.obj);
                        break;
                    case MSG_QUIT:
                        detector.lastResult = null;
                        detector.systemFaces = null;
                        break;
                }
            }
        }
    }

    /**
     * Forwarded only while the detector exists, and ignored before run() builds it or after it is
     * destroyed.
     */
    public void setSlamLocation(float x, float y) {
        if (cvlibManager != null) {
            cvlibManager.updateSlamLocation(x, y);
        }
    }

    /**
     * Reflects the config last applied on the detect thread, or the default before any was
     * applied.
     */
    public boolean isSlamEnabled() {
        return config.trackDetect;
    }
}
