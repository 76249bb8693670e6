/*
 * Supplies camera preview frames and still pictures to a render, driven by the shared CameraV1
 * instance, the shared face detector and a device direction detector. Subclasses implement init,
 * start, resume, frame reading and preview size, while this class moves one preview state field
 * through pause, freeze, stop and release, and answers camera errors by releasing and restarting a
 * limited number of times. A capture pauses the preview and waits out the capture delay and the
 * LED phase on a common handler. When a JPEG arrives it is decoded, matrices that center-crop it
 * to the target aspect are built, faces are detected on it, and the result goes to the render.
 * Detector callbacks either complete that picture detection or drive the frame listener, a timed
 * face search on a background handler, and a once-per-second fps event.
 */
package com.lm.fucamera.display;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.opengl.Matrix;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.lm.camerabase.common.BitmapInfo;
import com.lm.camerabase.common.Rotation;
import com.lm.camerabase.common.Wrapper;
import com.lm.camerabase.common.concurrent.FuCamCommonHandler;
import com.lm.camerabase.config.FuCameraGlobal;
import com.lm.camerabase.detect.DetectConfig;
import com.lm.camerabase.detect.DirectionDetector;
import com.lm.camerabase.detect.FaceDetectResult;
import com.lm.camerabase.detect.IFaceDetector;
import com.lm.camerabase.event.FuCamEventBus;
import com.lm.camerabase.monitor.FuCamEvent;
import com.lm.camerabase.monitor.FuCameraMonitor;
import com.lm.camerabase.safe.FramePixelsBuffer;
import com.lm.camerabase.safe.SafePixels;
import com.lm.camerabase.utils.DetectFlagsHelper;
import com.lm.camerabase.utils.FuCameraLog;
import com.lm.camerabase.utils.JniYuvEntry;
import com.lm.camerabase.utils.TJpegUtils;
import com.lm.fucamera.actions.CaptureAction;
import com.lm.fucamera.camera.CameraV1;
import com.lm.fucamera.camera.ICamera;
import com.lm.fucamera.display.utils.TextureRotationUtil;
import com.lm.fucamera.events.OnCameraPictureTakedEvent;
import com.lm.fucamera.events.OnFaceDetectEvent;
import com.lm.fucamera.hardware.DirectionDetectorMgr;
import com.lm.fucamera.monitor.TakePictureMonitor;
import com.lm.fucv.FuCvDetector;
import com.lm.fucv.SampleSizeHelper;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Registers itself as both the detector listener and the camera error callback, so detect results
 * and camera errors both arrive at this object.
 */
public abstract class CameraV1BaseImageProvider
        implements IFaceDetector.FaceDetectorListener, ICamera.ErrorCallback, ICameraImageProvider {

    /**
     * State before start and after release(); isRunning treats only this value as not running.
     */
    protected static final int STATE_UNKNOWN = -1;

    /**
     * updateCamera pulls a new texture image only in this state, and resumeCapture returns here
     * only from STATE_FROZEN.
     */
    protected static final int STATE_RUNNING = 1;
    /**
     * Set by pause() and by doCapture; onDetectResult drops preview results while in this state.
     */
    protected static final int STATE_PAUSED = 2;
    protected static final int STATE_STOPPED = 3;

    protected static final int STATE_FROZEN = 4;

    /**
     * MSG_QUIT quits the looper of the background handler; while a MSG_FACE_DETECT is queued, a
     * timed face search is still open.
     */
    public static final int MSG_QUIT = 2;
    public static final int MSG_FACE_DETECT = 3;
    public static final int MSG_FACE_TIMEOUT = 3;

    private static final String TAG = "CameraV1BaseImageProvider";

    /**
     * Full-screen quad in normalized device coordinates: bottom-left, bottom-right, top-left,
     * top-right.
     */
    protected static final float[] VERTEX_COORDS = {
            -1.0f, -1.0f,
            1.0f, -1.0f,
            -1.0f, 1.0f,
            1.0f, 1.0f
    };
    /**
     * Direct buffers in native byte order so GL can read them; both are filled once in the
     * constructor with their position reset to 0.
     */
    protected final FloatBuffer vertexBuffer;
    protected final FloatBuffer textureBuffer;

    protected ICameraImageProvider.OnPrevFrameListener prevFrameListener;
    protected IImageProvider.OnDetectLsn detectListener;
    protected IRender render;

    protected IDetectResultHolder bitmapDetectResultHolder;
    protected IImageProvider.OnFrameAvailableListener frameAvailableListener;
    protected Point previewSize;

    /**
     * Fed to SampleSizeHelper in detectBitmap to size the picture used for face detection.
     */
    protected int previewWidth;             //预览宽度
    protected int previewHeight;            //预览高度

    /**
     * Set by setFrameSize; used for the picture ratio and to scale face points in
     * checkFaceDetectFinished.
     */
    protected int frameWidth;
    protected int frameHeight;

    protected Rotation displayRotation;
    /**
     * Aspect that a captured picture is center-cropped to; setFrameSize resets it to the frame
     * size.
     */
    protected int targetWidth;
    protected int targetHeight;
    protected CameraV1 cameraV1;

    protected SurfaceTexture surfaceTexture = null;
    /**
     * Guards release() of surfaceTexture so it is released and cleared at most once.
     */
    protected final Object surfaceTextureLock = new Object();
    protected DirectionDetector directionDetector;       //重力旋转角度变化
    protected IFaceDetector faceDetector;                  //人脸检测
    protected int previewState = STATE_UNKNOWN;     //预览状态
    protected int pendingState = STATE_UNKNOWN;
    /**
     * Starts true; release() sets it back to true.
     */
    protected AtomicBoolean released = new AtomicBoolean(true);
    protected final Object detectConfigLock = new Object();
    protected boolean useStableDirection = true;    //目前方向检测模块有两个输出结果
    //1：getDirection，和重力传感器的变化相对应；
    //2：getStableDirection，把重力传感器角度归零化，进行的更稳定的0，90，180，270方向
    protected boolean attributeDetect = false;
    /**
     * Count detect callbacks per second for the fps event in onDetectResult.
     */
    protected long lastFpsTime = 0;
    protected int fpsCounter = 0;
    protected long lastBlankTime = 0;
    protected int blankCount = 0;
    protected long lastFrameTime = -1;
    protected long frameTimeOffset = 0;
    /**
     * Restarts that onError may still attempt; releaseGlResources drops it to 0.
     */
    protected int retryCount = 3;
    protected boolean glReleased = false;
    /**
     * Held by onError and by releaseGlResources when it sets glReleased, so a restart cannot begin
     * after the GL release has been recorded.
     */
    private final Object errorLock = new Object();
    protected FuCamImageProviderCompat compat; //camera兼容类，用于适配不同的机型

    //是否正在人脸检测中
    protected boolean faceDetecting = false;
    /**
     * Created lazily by ensureProcessHandler; runs on the delay_process thread.
     */
    protected Handler processHandler = null;
    protected HandlerThread handlerThread = null;


    /**
     * Builds the GL buffers and picks up the camera, direction and face detector singletons.
     */
    public CameraV1BaseImageProvider() {
        compat = new FuCamImageProviderCompat();

        vertexBuffer = ByteBuffer.allocateDirect(VERTEX_COORDS.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        vertexBuffer.put(VERTEX_COORDS).position(0);

        float[] jpegTextureCoords = TextureRotationUtil.getRotation(Rotation.NORMAL, false, true);  //根据我们的旋转角度，计算一下如何显示纹理
        // The buffer is sized from TEXTURE_COORDS, so the array returned by getRotation must have
        // the same length for the put to fit.
        textureBuffer = ByteBuffer.allocateDirect(TextureRotationUtil.TEXTURE_COORDS.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        textureBuffer.put(jpegTextureCoords).position(0);

        cameraV1 = CameraV1.getInstance();

        // 构造方向传感器
        directionDetector = DirectionDetectorMgr.getDetector(FuCameraGlobal.getContext());

        //构造人脸检测器 ，非常关键，调用到底层的人脸检测
        faceDetector = FuCvDetector.getInstance();
        FuCameraLog.i(TAG, "ImageProvider construct!! " + this);
    }

    /**
     * CameraV1 onError回调
     *
     * @param errorCode       错误码
     * @param iCameraInstance 上层封装的Camera实例
     */
    @Override
    public void onError(int errorCode, ICamera iCameraInstance) {
        // Checks and acts under the lock, so a concurrent releaseGlResources either sets
        // glReleased before this check or waits until the restart is done.
        synchronized (errorLock) {
            FuCameraLog.e(TAG,
                    this + " onError, error: "
                            + errorCode
                            + ", retry: "
                            + retryCount
                            + ", released?: "
                            + glReleased);

            // glRelease之后，还需要避免error回调，重新start
            if (glReleased) {
                return;
            }

            // Any error releases the camera; only codes -2 and -3 lead to a restart.
            release();

            if ((-3 == errorCode
                    || -2 == errorCode)) {
                // Post-decrement: starting at 3, the checks see 3, 2 and 1 and restart each time;
                // the fourth such error sees 0 and only releases.
                if (retryCount-- > 0) {
                    start();
                }
            }
        }
    }

    @Override
    public ICamera getCamera() {
        return cameraV1;
    }

    /**
     * 设置上一帧数据的监听
     *
     * @param onPrevFrameListener 上一帧数据的监听
     */
    @Override
    public void setPrevFrameListener(ICameraImageProvider.OnPrevFrameListener onPrevFrameListener) {
        this.prevFrameListener = onPrevFrameListener;
    }

    /**
     * 拍照入口
     *
     * @param captureAction 拍照保存的图片信息存在这里
     */
    @Override
    public void capture(CaptureAction captureAction) {
        FuCameraLog.i(TAG, "capture action: " + captureAction);
        doCapture(captureAction);
    }

    /**
     * 运行中时把最新一帧刷新到SurfaceTexture
     */
    @Override
    public void updateCamera() {
        // Skipped when compat reports no PBO read or the preview is not running; an exception from
        // updateTexImage is swallowed, so that frame is simply not updated.
        if (surfaceTexture != null &&
                compat.supportsPboRead() &&
                STATE_RUNNING == previewState) {
            try {
                surfaceTexture.updateTexImage();
            } catch (Throwable r) {

            }
        }
    }

    /**
     * Runs when the camera delivers JPEG data: decodes it, builds vertex and texture matrices that
     * crop it to the target aspect, detects faces on it, and queues a picture node on the render.
     */
    protected void handlePictureTaken(byte[] data, int degrees, ICamera iCamera, CaptureAction captureAction) {
        long s = System.currentTimeMillis();
        final BitmapInfo info = TJpegUtils.decodeJpeg(data);
        // displayRotation is never assigned; 0 is the orientation DisplayRender assumes when none is given.
        info.extras.putInt("orientation", displayRotation != null ? displayRotation.asInt() : 0);
        info.extras.putBoolean("mirror", cameraV1.isFrontFacing());
        TakePictureMonitor.INSTANCE.markDecode();
        FuCameraLog.i(TAG, "takePicture decode cost: " + (System.currentTimeMillis() - s));
        boolean mirror = iCamera.isFrontFacing();
        int rotation = iCamera.getDisplayRotation();

        // The translations around (0.5, 0.5) make the rotation and the x flip pivot on the center
        // of unit texture space; read right to left, a point is moved to the origin, flipped if
        // the camera is not front-facing, rotated, then moved back.
        float[] modelM = new float[16];//存储模型矩阵
        Matrix.setIdentityM(modelM, 0);
        Matrix.translateM(modelM, 0, 0.5f, 0.5f, 0);//平移至图像正中间的位置
        Matrix.rotateM(modelM, 0, rotation, 0, 0, 1); //以z轴为方向旋转了一定角度
        if (!mirror) {
            Matrix.scaleM(modelM, 0, -1, 1, 1);
        }
        Matrix.translateM(modelM, 0, -0.5f, -0.5f, 0);  //挪到左下角

        int vw = info.getWidth();
        int vh = info.getHeight();
        // At 90 or 270 degrees the shown image has its width and height swapped, so the aspect
        // comparison uses the swapped size.
        if (rotation == 90 || rotation == 270) {
            vw = info.getHeight();
            vh = info.getWidth();
        }
        float srcWidth = vw;
        float srcHeight = vh;
        // Example: JPEG 4000x3000, rotation 90, target 1080x1920; vw=3000, vh=4000, ratio 0.75 >
        // rRatio 0.5625, so vw=(int)(4000*0.5625)=2250 and sx=0.75, sy=1.
        float ratio = srcWidth / srcHeight;
        float rRatio = targetWidth * 1.0f / targetHeight;
        float sx = 1.0f, sy = 1.0f;
        if (ratio > rRatio) {
            vw = (int) (srcHeight * rRatio);
            sx = vw / srcWidth;
        } else if (ratio < rRatio) {
            vh = (int) (srcWidth / rRatio);
            sy = vh / srcHeight;
        }
        // Centers the kept fraction: with sx=0.75, offsetX=0.125, so the band from 0.125 to 0.875
        // is kept.
        float offsetX = (1 - sx) / 2.0f;
        float offsetY = (1 - sy) / 2.0f;
        // In the example this turns offsetX=0.125, sx=0.75 into offsetX=0, offsetY=0.125, sx=1,
        // sy=0.75.
        if (rotation == 90 || rotation == 270) {
            //旋转90/270度时交换x、y方向的偏移和缩放
            float tf = offsetX;
            offsetX = offsetY;
            offsetY = tf;
            float ts = sx;
            sx = sy;
            sy = ts;
        }
        // Shrinks the unit square to the kept fraction and shifts it to the center.
        float[] scaleM = new float[16];
        Matrix.setIdentityM(scaleM, 0);
        Matrix.translateM(scaleM, 0, offsetX, offsetY, 0);
        Matrix.scaleM(scaleM, 0, sx, sy, 1);

        float[] vertexMatrix = new float[16];
        Matrix.setIdentityM(vertexMatrix, 0);
        // scaleM times modelM: a point gets the rotation and flip first, then the crop.
        Matrix.multiplyMM(vertexMatrix, 0, scaleM, 0, modelM, 0);
        FuCameraLog.i(TAG, "handlePictureTaken fix size, offsetX: " + offsetX
                + ", offsetY: " + offsetY
                + ", targetWidth: " + vw
                + ", targetHeight: " + vh
                + ", bitmap: " + info);
        float[] textureMatrix = new float[16];
        computeTextureMatrix(iCamera, info, textureMatrix);
        // Detection runs before the node is handed over; the holder is null when no face was
        // found.
        IDetectResultHolder detectResultHolder = detectBitmap(iCamera, info);
        IRender.PictureRenderNode node = new IRender.PictureRenderNode();
        node.bitmapInfo = info;
        node.viewWidth = vw;
        node.viewHeight = vh;
        node.vertexCoords = vertexMatrix;
        node.textureCoords = textureMatrix;
        node.rotation = rotation;
        render.renderPicture(node, captureAction, detectResultHolder);
        render.requestRender();
    }

    //计算纹理坐标
    private void computeTextureMatrix(ICamera iCamera, BitmapInfo info, float[] textureMatrix) {
        boolean mirror = iCamera.isFrontFacing();
        int rotation = iCamera.getDisplayRotation();
        int vw = info.getWidth();
        int vh = info.getHeight();
        int offsetX;
        int offsetY;
        int targetWidth;
        int targetHeight;
        //bitmap宽高比例
        float ratio = vw * 1.0f / vh;
        float rRatio = this.targetWidth * 1.0f / this.targetHeight;
        // The bitmap is not yet rotated, so at 90 or 270 it is compared with the inverted target
        // aspect.
        if (rotation == 90 || rotation == 270) {
            rRatio = this.targetHeight * 1.0f / this.targetWidth;
        }
        if (ratio > rRatio) {   //保留高度不变,宽度减小
            targetWidth = (int) (vh * rRatio);
            offsetX = ((vw - targetWidth) / 2);
            offsetY = 0;
            targetHeight = vh;
        } else if (ratio < rRatio) {
            // Example: bitmap 4000x3000, rotation 90, target 1080x1920; rRatio is 1.778 and ratio
            // is 1.333, so targetHeight=(int)(4000/1.778)=2250 and offsetY=(3000-2250)/2=375.
            targetHeight = (int) (vw / rRatio);
            offsetY = ((vh - targetHeight) / 2);
            offsetX = 0;
            targetWidth = vw;
        } else {//宽高比例一致，无需偏移
            targetWidth = vw;
            targetHeight = vh;
            offsetX = 0;
            offsetY = 0;
        }
        FuCameraLog.i(TAG, "handlePictureTaken fix size, offsetX: " + offsetX
                + ", offsetY: " + offsetY
                + ", targetWidth: " + targetWidth
                + ", targetHeight: " + targetHeight
                + ", bitmap: " + info);
        Matrix.setIdentityM(textureMatrix, 0);
        // The rotated case pivots on the center, flips y for a front camera, rotates by -rotation,
        // moves back with the swapped sizes, then applies the offsets with x and y swapped to
        // match.
        if (rotation == 90 || rotation == 270) {
            Matrix.translateM(textureMatrix, 0, vw / 2, vh / 2, 0);
            if (mirror) {
                Matrix.scaleM(textureMatrix, 0, 1, -1, 1);
            }
            Matrix.rotateM(textureMatrix, 0, -rotation, 0, 0, 1);
            Matrix.translateM(textureMatrix, 0, -vh / 2, -vw / 2, 0);
            Matrix.translateM(textureMatrix, 0, offsetY, offsetX, 0);
        } else {
            // For a front camera, x is flipped about the bitmap center before the crop offset is
            // applied.
            if (mirror) {
                Matrix.translateM(textureMatrix, 0, vw / 2, vh / 2, 0); //原点移到中间,
                Matrix.scaleM(textureMatrix, 0, -1, 1, 1);
                Matrix.translateM(textureMatrix, 0, -vw / 2, -vh / 2, 0); //再移回
            }
            Matrix.translateM(textureMatrix, 0, offsetX, offsetY, 0); //移动图片
        }
    }


    /**
     * 对拍照得到的图片做人脸检测
     *
     * @param iCamera 上层封装的CameraV1实例
     * @param info    照片信息
     * @return 检测到人脸时返回结果持有者，否则为null
     */
    protected IDetectResultHolder detectBitmap(final ICamera iCamera, final BitmapInfo info) {
        // Cleared first so a holder from an earlier capture is never returned or consumed again.
        bitmapDetectResultHolder = null;
        long s = System.currentTimeMillis();
        Rotation nativeRotation = Rotation.fromInt(cameraV1.getDisplayRotation());

        final boolean detected;
        // The detector's input size; the bitmap path swaps it at 90 or 270 so it matches the
        // unrotated bitmap.
        Wrapper.Size detectBitmapSize = faceDetector.getPreviewSize();
        if (info.hasBitmap()) {
            if (Rotation.ROTATION_90 == nativeRotation
                    || Rotation.ROTATION_270 == nativeRotation) {
                detectBitmapSize = new Wrapper.Size(detectBitmapSize.height, detectBitmapSize.width);
            }
            Bitmap bitmap = info.getBitmap();
            //scale，获取到等比例缩放的bitmap
            Wrapper.Size previewSize = SampleSizeHelper.getSampleSize(previewWidth, previewHeight);
            android.graphics.Matrix previewMatrix = new android.graphics.Matrix();
            previewMatrix.postScale(previewSize.width * 1.0f / bitmap.getWidth(),
                    previewSize.height * 1.0f / bitmap.getHeight());
            float pRatio = previewSize.width * 1.0f / previewSize.height;
            float sRatio = detectBitmapSize.width * 1.0f / detectBitmapSize.height;
            int ox;
            int oy;
            float ratio = 1.0f;
            // Picks the scale that fits the detector's aspect inside the bitmap. Example: bitmap
            // 1000x2000, detector 400x600, sample 500x1000; pRatio 0.5 < sRatio 0.667, so
            // ratio=2.5, ox=0, oy=(2000-1500)/2=250, and the 1000x1500 crop is scaled by 0.5 to
            // 500x750.
            if (pRatio > sRatio) {
                ratio = bitmap.getHeight() * 1.0f / detectBitmapSize.height;
            } else {
                ratio = bitmap.getWidth() * 1.0f / detectBitmapSize.width;
            }
            ox = (int) ((bitmap.getWidth() - detectBitmapSize.width * ratio) / 2.0f);
            oy = (int) ((bitmap.getHeight() - detectBitmapSize.height * ratio) / 2.0f);
            if (ox < 0 || oy < 0) {
                FuCameraLog.i(TAG, "startDetectBitmap bitmap: " + bitmap.getWidth() + "x"
                        + bitmap.getHeight() + ", preview: " + previewWidth + "x" + previewHeight
                        + ", sample: " + detectBitmapSize.width + "x" + detectBitmapSize.height);
                FuCameraLog.i(TAG, "startDetectBitmap scale: " + ratio + ", ox: " + ox + ", oy: " + oy);
            }
            // Negative offsets are logged above and clamped here, so createBitmap always gets a
            // crop that starts inside the bitmap.
            if (ox < 0) {
                ox = 0;
            }
            if (oy < 0) {
                oy = 0;
            }
            bitmap = Bitmap.createBitmap(bitmap,
                    ox,
                    oy,
                    bitmap.getWidth() - ox * 2,
                    bitmap.getHeight() - oy * 2,
                    previewMatrix,
                    true);

            // Sized as rows times row bytes to hold what copyPixelsToBuffer writes; the rewind
            // lets the detector read from the start.
            ByteBuffer dataBuffer = ByteBuffer.allocate(bitmap.getHeight() * bitmap.getRowBytes());
            bitmap.copyPixelsToBuffer(dataBuffer);
            FramePixelsBuffer framePixels = new FramePixelsBuffer();
            dataBuffer.rewind();
            FuCameraLog.i(TAG, "startDetectBitmap, sw: " + bitmap.getWidth() + ", sh: "
                    + bitmap.getHeight() + ", mirror: " + iCamera.isFrontFacing());
            framePixels.setFrame(dataBuffer, bitmap.getWidth(), bitmap.getHeight(), 42, iCamera.isFrontFacing());

            // This path passes the camera rotation to the detector; the native path below rotates
            // while clipping and therefore passes NORMAL.
            detected = faceDetector.detect(
                    framePixels,
                    nativeRotation,
                    getDirection()
            );
        } else {
            // Four bytes per pixel for the RGBA output of the clip, scale and rotate step.
            ByteBuffer dataBuffer = ByteBuffer.allocate(detectBitmapSize.width * detectBitmapSize.height * 4);
            JniYuvEntry.rgbaClipScaleRotate(info.getNativePtr(),
                    info.getWidth(),
                    info.getHeight(),
                    dataBuffer.array(),
                    detectBitmapSize.width,
                    detectBitmapSize.height,
                    nativeRotation.asInt(),
                    iCamera.isFrontFacing());
            FramePixelsBuffer framePixels = new FramePixelsBuffer();
            framePixels.setFrame(dataBuffer, detectBitmapSize.width, detectBitmapSize.height, 42);

            detected = faceDetector.detect(
                    framePixels,
                    Rotation.NORMAL,
                    getDirection()
            );
        }
        TakePictureMonitor.INSTANCE.markCrop();
        FuCameraLog.i(TAG, "startDetectBitmap cost: " + (System.currentTimeMillis() - s) + ", detected: " + detected);
        // A holder with a single-count latch is made only when the detector reports a detection.
        if (detected) {
            bitmapDetectResultHolder = new SimpleDetectResultHolder(this, new CountDownLatch(1));
        }
        return bitmapDetectResultHolder;
    }

    @Override
    public void setRender(IRender render) {
        this.render = render;
    }

    /**
     * Only a real change updates the sizes, and it also resets the picture crop target to the
     * frame size.
     */
    @Override
    public void setFrameSize(int width, int height) {
        if (frameWidth != width || frameHeight != height) {
            this.frameWidth = width;
            this.frameHeight = height;
            this.targetWidth = width;
            this.targetHeight = height;
        }
    }

    @Override
    public int getFrameCount() {
        // Passes null source data, so readFrameData is called without a target here.
        return readFrameData((IBitmapHolder.SourceData) null);
    }

    @Override
    public void setFrameAvailableListener(IImageProvider.OnFrameAvailableListener onFrameAvailableListener) {
        this.frameAvailableListener = onFrameAvailableListener;
    }

    @Override
    public void setDetectListener(IImageProvider.OnDetectLsn onDetectLsn) {
        detectListener = onDetectLsn;
    }

    @Override
    public void setFaceLimit(int limit) {
        faceDetector.setFaceLimit(limit);
    }

    @Override
    public void setDetectFlags(String strFlags) {
        synchronized (detectConfigLock) {
            // Reset before parsing, so attribute detection stays off when no detector is present;
            // getDirection reads this flag.
            attributeDetect = false;
            if (faceDetector != null) {
                DetectConfig config = DetectFlagsHelper.parseFlags(strFlags);
                attributeDetect = config.attributeDetect;
                faceDetector.setConfig(config);
            }
        }
    }

    @Override
    public int detectFaces(FaceDetectResult faceDetectResult, int bitmapWidth, int bitmapHeight) {
        int faceCount = faceDetector.getFaceProperty(faceDetectResult, bitmapWidth, bitmapHeight);
        if (null != detectListener) {
            if (faceCount > 0) {
                Rect rect = new Rect(faceDetectResult.cropRect);
                detectListener.onFaceDetected(rect, faceDetectResult.faces[0].getFacePoints());
            } else {
                detectListener.onNoFace();
            }
        }
        return faceCount;
    }

    @Override
    public void pause() {
        previewState = STATE_PAUSED;
    }

    @Override
    public void pauseCapture() {
        FuCameraLog.i(TAG, "freeze prev state: " + previewState);
        previewState = STATE_FROZEN;
    }

    @Override
    public void resumeCapture() {
        FuCameraLog.i(TAG, "recover prev state: " + previewState);
        // Only a frozen preview resumes here; a paused one stays paused.
        if (previewState == STATE_FROZEN) {
            previewState = STATE_RUNNING;
        }
    }

    @Override
    public void stop() {
        // Stops only the preview; the camera is not released, and isRunning still returns true for
        // STATE_STOPPED.
        if (directionDetector.isRunning()) {
            directionDetector.stop();
        }
        cameraV1.stopPreview();
        if (render != null) {
            render.setVisibility(2);
        }
        previewState = STATE_STOPPED;
    }

    @Override
    public abstract void init();

    @Override
    public abstract void resume();

    @Override
    public abstract void start();

    @Override
    public boolean isRunning() {
        return STATE_UNKNOWN != previewState;
    }

    @Override
    public float getPictureRatio() {
        // Float division, so a zero frameHeight gives infinity or NaN rather than an exception.
        return frameWidth / (float) frameHeight;
    }

    //获取上一帧数据的回调监听对象
    @Override
    public abstract void setLatestFrameListener(IImageProvider.OnLatestFrameFetchedListener listener);

    @Override
    public abstract void removeLatestFrameListener(IImageProvider.OnLatestFrameFetchedListener listener);

    @Override
    public void releaseGlResources() {
        FuCameraLog.i(TAG, this + " releaseGL enter");
        synchronized (errorLock) {
            glReleased = true;
        }
        retryCount = 0;
        cameraV1.setErrorCallback((ICamera.ErrorCallback) null);
        cameraV1.setPreviewCallback(null);
    }

    @Override
    public void release() {
        if (null != render) {
            render.setVisibility(2);
        }
        if (directionDetector.isRunning()) {
            directionDetector.stop();
        }
        released.set(true);
        // CameraV1.startPreview() posts MSG_RELEASE: the camera itself is released here.
        cameraV1.release();
        previewState = STATE_UNKNOWN;
        synchronized (surfaceTextureLock) {
            if (null != surfaceTexture) {
                surfaceTexture.release();
                surfaceTexture = null;
            }
        }
    }

    @Override
    public void setCompatCallback(FuCamImageProviderCompat compatCallback) {
        compat = compatCallback;
    }

    /**
     * The stable direction is used only when it is enabled and attribute detection is off.
     */
    protected int getDirection() {
        return useStableDirection && !attributeDetect ?
                directionDetector.getStableDirection()
                :
                directionDetector.getDirection();
    }

    /**
     * 人脸检测完成的回调
     *
     * @param flipped 翻转状态
     * @param pixels  预览图的像素数据
     */
    @Override
    public void onDetectResult(boolean flipped, SafePixels pixels) {
        FuCamEvent faceDetect = FuCamEvent.withBoolean(17, flipped);
        FuCameraMonitor.getInstance().getEventRecorder().record(faceDetect);
        if (bitmapDetectResultHolder != null) {
            TakePictureMonitor.INSTANCE.markDetected();
            FuCameraLog.i(TAG, "onDetectFinish mBitmapDetectResultHolder notify~");
            bitmapDetectResultHolder.clearDetectResult();
            bitmapDetectResultHolder = null;
            return;
        }
        if (STATE_PAUSED == previewState) {
            FuCameraLog.i(TAG, "onDetectFinish current state is pause, skip!!~");
            return;
        }

        //把翻转状态告诉方向检测器 flipped:翻转
        if (directionDetector != null) {
            directionDetector.updateFlipState(flipped);
        }

        if (null != frameAvailableListener) {
            frameAvailableListener.onFrameAvailable(this);
        }

        checkFaceDetectFinished();
        // The callback that sends the report is not counted; the counter restarts at 0 after each
        // report more than 1000 ms after the previous one.
        if (System.currentTimeMillis() - lastFpsTime > 1000) {
            lastFpsTime = System.currentTimeMillis();
            FuCameraLog.i(TAG, "on Detect finish fps:" + fpsCounter);
            faceDetect = FuCamEvent.withInt(24, fpsCounter);
            FuCameraMonitor.getInstance().getEventRecorder().record(faceDetect);
            fpsCounter = 0;
        } else {
            fpsCounter++;
        }
    }


    @Override
    public void setDetectTimeout(long timeout) {
        ensureProcessHandler();
        processHandler.removeMessages(MSG_FACE_DETECT);
        if (faceDetector != null) {
            faceDetector.reset();
        }
        processHandler.sendEmptyMessageDelayed(MSG_FACE_DETECT, timeout);
        faceDetecting = true;
        faceDetector.setTrackingEnabled(true);
    }


    /**
     * Runs on the background thread when the deadline passes; the event goes out without face
     * points.
     */
    protected void onFaceDetectTimeout() {
        faceDetecting = false;
        faceDetector.setTrackingEnabled(false);
        OnFaceDetectEvent event = new OnFaceDetectEvent();
        FuCamEventBus.getInstance().dispatch(event);
    }

    /**
     * Dispatches only while the timeout message is still queued, so a face found after the timeout
     * does not send a second event.
     */
    protected void checkFaceDetectFinished() {
        if (faceDetecting) {
            PointF[] facePoints = faceDetector.getFacePoints(frameWidth, frameHeight);
            FuCameraLog.i(TAG, "onFaceDetectedFinish faces: " + Arrays.toString(facePoints));
            if (facePoints != null &&
                    facePoints.length > 0 &&
                    processHandler != null &&
                    processHandler.hasMessages(MSG_FACE_DETECT)) {
                OnFaceDetectEvent event = new OnFaceDetectEvent();
                event.facePoints = facePoints;
                event.centerPoint = new Point(frameWidth, frameHeight);
                FuCamEventBus.getInstance().dispatch(event);
                processHandler.removeMessages(MSG_FACE_DETECT);
                faceDetecting = false;
                faceDetector.setTrackingEnabled(false);
            }
        }
    }

    /**
     * Creates the thread and handler on first use; later calls keep the existing handler.
     */
    protected void ensureProcessHandler() {
        if (processHandler == null) {
            if (handlerThread == null) {
                handlerThread = new HandlerThread("delay_process");
            }
            handlerThread.start();
            processHandler = new ProcessFrameHandler(this, handlerThread.getLooper());
        }
    }


    /**
     * Holds the provider through a weak reference so queued messages do not keep it alive;
     * messages for a collected provider are dropped.
     */
    static class ProcessFrameHandler extends Handler {
        WeakReference<CameraV1BaseImageProvider> providerRef;

        public ProcessFrameHandler(CameraV1BaseImageProvider provider, Looper looper) {
            super(looper);
            providerRef = new WeakReference<>(provider);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (providerRef.get() == null) {
                return;
            }
            switch (message.what) {
                case MSG_FACE_DETECT:
                    providerRef.get().onFaceDetectTimeout();
                    break;
                case MSG_QUIT:
                    this.getLooper().quit();
                    break;
            }
        }
    }

    /**
     * Chains three steps: wait the capture delay, then the LED phase, then install the picture
     * callback. With no capture delay, the second step runs at once on the calling thread.
     */
    protected void doCapture(final CaptureAction action) {
        // 拍照时停止预览画面
        pause();
        final long s = System.currentTimeMillis();
        // 3. 可以开始拍照了
        final Runnable capturePictureRunnable = new Runnable() {
            @Override
            public void run() {
                pause();
                cameraV1.setPictureCallback(new ICamera.PictureCallback() {
                    @Override
                    public void onPictureTaken(byte[] jpegData, int degrees, ICamera iCameraInstance) {
                        FuCameraLog.i(TAG, "takePicture onPictureTaken cost: " + (System.currentTimeMillis() - s));
                        OnCameraPictureTakedEvent event = new OnCameraPictureTakedEvent();
                        FuCamEventBus.getInstance().dispatch(event);

                        // The taken event is dispatched before decoding, so listeners hear about
                        // the picture before it reaches the render.
                        handlePictureTaken(jpegData, degrees, iCameraInstance, action);
                    }

                    @Override
                    public void onPictureError(Exception exception) {
                        FuCameraLog.e(TAG, "takePicture error, degrade to normal capture, this won't cause crash", exception);
                        // On a camera picture error the render's own capture is used instead, and
                        // the same event is still sent.
                        render.capture(action);

                        OnCameraPictureTakedEvent event = new OnCameraPictureTakedEvent();
                        FuCamEventBus.getInstance().dispatch(event);
                    }
                });
            }
        };
        // 2. 等待补光阶段结束
        final Runnable zslDelayRunnable = new Runnable() {
            @Override
            public void run() {
                long zslDelay = cameraV1.getZslLedPhase();
                FuCameraLog.i(TAG, "takePicture zsl delayTime: " + zslDelay);
                FuCamCommonHandler.getInstance().postDelayed(capturePictureRunnable, zslDelay);
            }
        };
        // 1. 等待曝光阶段结束
        long delayTime = cameraV1.getCameraParameters().getCaptureDelay();
        FuCameraLog.i(TAG, "takePicture delayTime: " + delayTime);
        if (delayTime > 0) {
            FuCamCommonHandler.getInstance().postDelayed(zslDelayRunnable, delayTime);
        } else {
            zslDelayRunnable.run();
        }
    }

    protected void registerPreviewDetector() {
        // Registers this object under the key preview so onDetectResult receives preview detection
        // results.
        faceDetector.addDetectorListener("preview", this);
    }

    @Override
    public abstract int readFrameData(final IBitmapHolder.SourceData data);

    @Override
    public abstract Point getPreviewSize();
}
