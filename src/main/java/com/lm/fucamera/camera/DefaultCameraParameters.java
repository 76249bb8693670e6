/*
 * Chooses camera settings from the supported lists a caller passes in: front and back camera ids,
 * display rotation, preview size and frame rate, and picture size, each judged against limits
 * fixed in the constructor. Facing and orientation come from a static SparseArray of
 * Camera.CameraInfo that initCameraInfos fills once and every instance shares, and the ids found
 * in it are cached in static fields too. calcPictureSize takes a preview size, such as the one
 * calcPreviewSize returns, so the preview is chosen first. The remaining hooks return fixed
 * defaults.
 */
package com.lm.fucamera.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.util.SparseArray;
import android.view.Surface;
import android.view.WindowManager;

import com.lm.camerabase.config.FuCameraGlobal;
import com.lm.camerabase.utils.FuCameraLog;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * 默认的相机配置
 */

public class DefaultCameraParameters implements ICameraParameters{
    private static final String TAG = "DefaultCameraParameters";

    /**
     * Candidate caps for a picture's longer side; getMaxSide returns SIZE_SMALL, so
     * calcPictureSize here allows at most 1920.
     */
    public static final int SIZE_LARGE = 3264;
    public static final int SIZE_MEDIUM = 2560;
    public static final int SIZE_SMALL = 1920;

    /**
     * Weights the aspect-ratio gap in calcSizeDiff: a gap of 0.1 adds 100, as much as 100 pixels
     * of side difference.
     */
    private static final double RATIO_WEIGHT = 1000;

    private final boolean frontCamera;// 是否是前置相机

    /**
     * calcPreviewSize caps each size's area at maxWidth * maxHeight and scores closeness with
     * maxHeight against x and maxWidth against y.
     */
    private final int maxWidth;
    private final int maxHeight;
    private final int maxFrameRate;
    private final boolean mirrored;// 是否镜面

    // 前后相机 ID
    private static int frontCameraId = -1;
    /**
     * -1 means not looked up yet; once found, each id stays cached for the process and is shared
     * by all instances.
     */
    private static int backCameraId = -1;

    private static SparseArray<Camera.CameraInfo> cameraInfos;

    public DefaultCameraParameters(boolean frontCamera, int maxWidth, int maxHeight, int maxFrameRate, boolean mirrored) {
        this.frontCamera = frontCamera;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        this.maxFrameRate = maxFrameRate;
        this.mirrored = mirrored;
    }

    @Override
    public boolean isFrontCamera() {
        return frontCamera;
    }



    @Override
    public int getFrontCameraId() {
        // The fallback 0 from findCameraId is cached like a real id, so a missing front camera is
        // not searched for again.
        if(frontCameraId == -1){
            frontCameraId = findCameraId(true);
        }
        return frontCameraId;
    }
    // 找不到对应朝向的相机时返回 0
    private int findCameraId(boolean front) {
        int cameraId = 0;
        initCameraInfos();

        Camera.CameraInfo cameraInfo;
        // Visits entries in ascending id order and takes the first with the wanted facing; ids
        // whose info failed to load are absent and cannot match.
        for (int i = 0; i < cameraInfos.size(); i++) {
            int key = cameraInfos.keyAt(i);

            cameraInfo = cameraInfos.get(key);
            if (cameraInfo.facing == (front ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK)) {
                cameraId = key;
                break;
            }
        }
        return cameraId;
    }
    @Override
    public int getBackCameraId() {
        if(backCameraId == -1) {
            backCameraId = findCameraId(false);
        }
        return backCameraId;
    }
    @Override
    public int getCameraDisplayOrientation(int cameraId) {
        int rotation = 0;
        int dRotation = 0;

        // With no readable info the sensor orientation counts as 0.
        Camera.CameraInfo cameraInfo = getCameraInfo(cameraId);
        if (cameraInfo != null) {
            rotation = cameraInfo.orientation;
        }

        WindowManager windowManager = (WindowManager) FuCameraGlobal.getContext().getSystemService(Context.WINDOW_SERVICE);
        // Without a window manager the screen counts as unrotated.
        int screenRotation = windowManager != null ? windowManager.getDefaultDisplay().getRotation() : Surface.ROTATION_0;
        switch (screenRotation) {
            case Surface.ROTATION_0:
                dRotation = 0;
                break;
            case Surface.ROTATION_90:
                dRotation = 90;
                break;
            case Surface.ROTATION_180:
                dRotation = 180;

                break;
            case Surface.ROTATION_270:
                dRotation = 270;

                break;
        }

        // correct display orientation
        dRotation = (rotation - dRotation + 360) % 360;

        FuCameraLog.i(TAG, "cameraId: %d, rotation: %d, dRotation: %s", cameraId, rotation, dRotation);
        return dRotation;
    }


    @Override
    public Point calcPreviewSize(boolean front, List<Point> sizeList) {
        Point resultSize = null;
        int width;
        int height;
        // A null or empty list yields null.
        if(null != sizeList && sizeList.size() > 0) {
            int postSize = Integer.MAX_VALUE;
            for(Point size : sizeList) {
                // Each size's x goes in as height and y as width, so x is matched to maxHeight and
                // y to maxWidth in both the area check and the score.
                width = size.y;
                height = size.x;
                FuCameraLog.i(TAG, "supportPreview, width: %d, height: %d", width, height);
                if (width * height <= maxHeight * maxWidth) {
                    int diff = calcSizeDiff(height, width, maxHeight, maxWidth);
                    FuCameraLog.d(TAG, "diff: " + diff);
                    // Lowest score wins; the strict comparison keeps the earlier size on a tie.
                    if (null == resultSize || diff < postSize) {
                        resultSize = new Point(size.x, size.y);
                        postSize = diff;
                    }
                }
            }
            // When every size exceeds the area cap, the caller's list is sorted by area in place
            // and the middle entry is used, for example index 2 of four.
            if (null == resultSize) {
                Collections.sort(sizeList, new Comparator<Point>() {
                    @Override
                    public int compare(Point m1, Point m2) {
                       return compareArea(m1,m2);

                    }
                    public int compareArea(Point m1, Point m2){
                        return m1.x * m1.y - m2.x * m2.y;
                    }
                });
                Point defaultSize = sizeList.get(sizeList.size() / 2);
                resultSize = new Point(defaultSize.x, defaultSize.y);
            }
        }
        FuCameraLog.i(TAG, "calcPreviewSize: " + resultSize);
        return resultSize;
    }

    @Override
    public int calcPreviewFps(boolean front, List<Integer> rateList) {
        int fps = -1;
        // Keeps the highest rate not above maxFrameRate, or -1 if the list is null, empty or has
        // none; rates [15, 24, 30, 60] with a cap of 30 give 30.
        if(null != rateList && rateList.size() > 0) {
            for(Integer rate:rateList) {
                FuCameraLog.d(TAG, "supportPreviewFrameRate, rate: " + rate);
                if(rate <= maxFrameRate && (-1 == fps || rate > fps)) {
                    fps = rate;
                }
            }
        }
        FuCameraLog.i(TAG, "calcPreviewFps, fps: " + fps);
        return fps;
    }

    @Override
    public Point calcPictureSize(boolean front, List<Point> sizeList, Point previewSize) {
        Point size = null;
        int maxSide = getMaxSide();
        // Unlike calcPreviewSize, sizeList and previewSize must be non-null; candidates need
        // exactly the preview's float ratio and a longer side within getMaxSide, and the widest of
        // them is kept.
        float ratio = (float)previewSize.x / previewSize.y;
        Point high = null;
        FuCameraLog.i(TAG, "maxSide: " + maxSide);
        for (Point support : sizeList) {
            FuCameraLog.i(TAG, "calcPictureSize support picture size: [%s, %s]", support.x, support.y);
            if (Math.max(support.x, support.y) <= maxSide && ((float)support.x / support.y == ratio)) {
                if (null == high || support.x > high.x) {
                    high = support;
                }
            }
        }
        // The match is returned only if it covers the preview on both axes, else null; preview
        // 1280x720 with a 1920 cap picks 1920x1080 over 1280x720.
        if (null != high && high.x >= previewSize.x && high.y >= previewSize.y) {
            FuCameraLog.i(TAG, "calcPictureSize previewSize: [%s, %s], matchSize: [%s, %s]", previewSize.x, previewSize.y, high.x, high.y);
            size = high;
        } else {
            FuCameraLog.i(TAG, "calcPictureSize unsupport high quality~~");
            size = null;
        }
        return size;
    }

    @Override
    public boolean isPictureMirrored() {
        return isMirrored();
    }

    @Override
    public boolean isMirrored() {
        //是否是镜面预览
        return mirrored;
    }

    /**
     * Lower is closer: 1000 times the ratio gap plus the absolute gap on each side. Against
     * 1080x1920, (720, 1280) scores 0 + 360 + 640 = 1000 and (1080, 1440) scores 187.5 + 0 + 480,
     * truncated to 667, so the latter wins.
     */
    private int calcSizeDiff(double width, double height, double previewWidth, double previewHeight) {
        double ratio = width / height;
        double previewRatio = previewWidth / previewHeight;
        double weight = RATIO_WEIGHT;

        return (int)(weight * Math.abs(ratio - previewRatio) + Math.abs(width - previewWidth) + Math.abs(height - previewHeight));
    }

    /**
     * Serves from the cache; for an id not in it, queries the camera service again and caches a
     * success, returning null if that fails too.
     */
    private Camera.CameraInfo getCameraInfo(int cameraId) {
        initCameraInfos();
        Camera.CameraInfo cameraInfo = cameraInfos.get(cameraId);

        if (cameraInfo == null) {
            try {
                Camera.CameraInfo newInfo = new Camera.CameraInfo();
                Camera.getCameraInfo(cameraId, newInfo);
                cameraInfo = newInfo;
                cameraInfos.put(cameraId, cameraInfo);
            } catch (Throwable th) {
                FuCameraLog.w(TAG, "getCameraInfo id: " + cameraId + " error, " + th);
            }
        }

        return cameraInfo;
    }

    /**
     * 缓存相机信息
     */
    private synchronized void initCameraInfos() {
        // Queries only on first use; failures are logged and left out, so the array can hold fewer
        // entries than getNumberOfCameras reports.
        if (cameraInfos == null) {
            cameraInfos = new SparseArray<>();

            int nCameras = Camera.getNumberOfCameras();
            Camera.CameraInfo cameraInfo;

            for (int i = 0; i < nCameras; i++) {
                try {
                    cameraInfo = new Camera.CameraInfo();
                    Camera.getCameraInfo(i, cameraInfo);
                    cameraInfos.put(i, cameraInfo);
                } catch (Throwable th) {
                    FuCameraLog.w(TAG, "getCameraInfo id: " + i + " error, " + th);
                }
            }
        }
    }

    protected int getMaxSide() {
        return SIZE_SMALL;
    }

    @Override
    public Map<String, String> getCustomParameters(ICamera camera) {
        return null;
    }

    @Override
    public void onPreviewSizeChanged(Point size, int cameraFrameRate) {

    }

    @Override
    public Point getCustomPreviewSize() {
        return null;
    }

    @Override
    public int getPreviewBufferCount() {
        return 3;
    }

    @Override
    public boolean isAutoFocusSupported() {
        return true;
    }

    @Override
    public int getCaptureDelay() {
        return 0;
    }

    @Override
    public ICameraPreviewProcessor getPreviewProcessor() {
        return null;
    }

    @Override
    public ICameraCaptureProcessor getCaptureProcessor() {
        return null;
    }
}
