/*
 * Wraps a CvlibManager to run face and hand detection on bitmaps or raw NV21 or RGBA frames and to
 * cluster face features. Frames are rotated and mirrored into an RGBA buffer through JniYuvEntry,
 * detected by cvlib, and converted by DetectResultHelper into a fresh FaceDetectResult whose
 * coordinates stay in detect-image pixels. The manager is shared state: setDetectConfig diffs
 * against the last applied config, clustering reuses the native handle from a detect result, and
 * release() has to be the final call.
 */
package com.lm.fucv;

import android.graphics.Bitmap;
import android.util.SparseArray;

import com.lm.camerabase.config.FuCameraGlobal;
import com.lm.camerabase.detect.CvClusterParams;
import com.lm.camerabase.detect.CvFaceCluster;
import com.lm.camerabase.detect.DetectConfig;
import com.lm.camerabase.detect.FaceDetectResult;
import com.lm.camerabase.utils.JniYuvEntry;
import com.lm.cvlib.CvlibManager;
import com.lm.cvlib.common.TTClusterArgument;
import com.lm.cvlib.common.TTDetectResult;
import com.lm.cvlib.common.TTFaceCluster;

import java.nio.ByteBuffer;

public class ExFuCvDetector {

    private CvlibManager cvlibManager;

    /**
     * Baseline for the next setDetectConfig diff; it starts as a default DetectConfig, so the
     * first call pushes every flag that differs from the defaults.
     */
    private DetectConfig detectConfig;


    private static final int MAX_FACE_COUNT = 10;
    private static final int MAX_HAND_COUNT = 10;


    /**
     * Builds a video-mode manager.
     */
    public ExFuCvDetector(boolean detectFace) {
        this(detectFace, false);
    }

    /**
     * detectImage selects cvlib's image mode instead of video mode; the manager is built with the
     * global camera context.
     */
    public ExFuCvDetector(boolean detectFace, boolean detectImage) {
        CvlibManager.Builder builder = new CvlibManager.Builder().context(FuCameraGlobal.getContext());
        if (detectFace) {
            builder.detectFace();
        }
        if (detectImage) {
            builder.detectImage();
        } else {
            builder.detectVideo();
        }
        cvlibManager = builder.create();
        detectConfig = new DetectConfig();
    }


    /**
     * The caller's object becomes the baseline, so later edits to that same object compare equal
     * to themselves and are never applied; pass a new DetectConfig for each change.
     */
    public void setDetectConfig(DetectConfig detectConfig) {
        if (cvlibManager != null) {
            CvLibHelper.applyConfig(this.detectConfig, detectConfig, cvlibManager);
            this.detectConfig = detectConfig;
        }
    }


    public void setFaceDataSource(int fm) {
        if (cvlibManager != null) {
            cvlibManager.setTtFaceDataSource(fm);
        }
    }


    public FaceDetectResult detectBitmap(Bitmap bitmap) {
        TTDetectResult result = cvlibManager.doDetect(bitmap);
        return convertResult(result, bitmap.getWidth(), bitmap.getHeight());
    }

    public FaceDetectResult detect(PixelData<?> pixelData) {

        // Only byte-array frames are accepted, whatever their format code.
        if (!(pixelData instanceof BytesPixelData)) {
            throw new IllegalArgumentException("Only support BytesPixelData, currentData: " + pixelData);
        }

        switch (pixelData.format) {
            case PixelData.FORMAT_NV21:
                return detectNv21((PixelData<byte[]>) pixelData);
            case PixelData.FORMAT_ARGB8888:
                return detectArgb((PixelData<byte[]>) pixelData);
            default:
                throw new IllegalArgumentException("Only support FMT_NV21 & FMT_ARGB8888, now fmt: " + pixelData.format);
        }
    }


    public void release() {
        // Must be called once and last; the detect and cluster methods read cvlibManager without a
        // null check.
        cvlibManager.destroy();
        cvlibManager = null;
    }

    private FaceDetectResult convertResult(TTDetectResult result, int width, int height) {

        // Passing the same width and height as both detect and view size takes the equal-aspect
        // branch in fillDetectResult, so coordinates get no offset and stay in detect pixels; no
        // frame bytes are copied.
        FaceDetectResult faceDetectResult = DetectResultHelper.createFaceDetectResult(MAX_FACE_COUNT, MAX_HAND_COUNT);

        DetectResultHelper.fillDetectResult(result, null, faceDetectResult, MAX_FACE_COUNT, width, height, width, height);
        return faceDetectResult;
    }

    private FaceDetectResult detectNv21(PixelData<byte[]> pixelData) {
        // Four bytes per pixel; rotation by 90 or 270 only swaps the reported width and height, so
        // the buffer size is the same, e.g. 640x480 needs 1,228,800 bytes either way.
        ByteBuffer buffer = ByteBuffer.allocate(pixelData.width * pixelData.height * 4);
        int width = pixelData.width;
        int height = pixelData.height;

        if (pixelData.rotation == 90 || pixelData.rotation == 270) {
            width = pixelData.height;
            height = pixelData.width;
        }

        JniYuvEntry.nv21RotateAndScaleToAbgr(pixelData.data, pixelData.width, pixelData.height, pixelData.rotation, pixelData.mirror, buffer.array(), pixelData.width, pixelData.height);

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.copyPixelsFromBuffer(buffer.rewind());

        return detectBuffer(buffer.array(), width, height);
    }

    private FaceDetectResult detectArgb(PixelData<byte[]> pixelData) {
        ByteBuffer buffer = ByteBuffer.allocate(pixelData.width * pixelData.height * 4);
        int width = pixelData.width;
        int height = pixelData.height;

        if (pixelData.rotation == 90 || pixelData.rotation == 270) {
            width = pixelData.height;
            height = pixelData.width;
        }

        JniYuvEntry.rgbaRotateAndScale(pixelData.data, pixelData.width, pixelData.height, pixelData.rotation, pixelData.mirror, buffer.array(), width, height);

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.copyPixelsFromBuffer(buffer.rewind());

        return detectBuffer(buffer.array(), width, height);
    }

    private FaceDetectResult detectBuffer(byte[] data, int width, int height) {
        TTDetectResult result = cvlibManager.doDetect(data, 0, 0, width, height);
        return convertResult(result, width, height);
    }

    /************************************* 群聚 **************************************/

    public void setClusterParams(CvClusterParams clusterParams) {
        // Only the threshold and the two hp values are copied into cvlib's cluster argument.
        TTClusterArgument ttClusterArgument = new TTClusterArgument();
        ttClusterArgument.clusterThreshold = clusterParams.clusterThreshold;
        ttClusterArgument.hp1 = clusterParams.hp1;
        ttClusterArgument.hp2 = clusterParams.hp2;
        cvlibManager.setClusterArgument(ttClusterArgument);
    }

    public CvFaceCluster runFaceCluster(FaceDetectResult result) {
        TTFaceCluster faceCluster = new TTFaceCluster();
        // result must come from this detector, since its cvResultHandle is passed straight to the
        // manager; a non-zero error code returns null.
        int error = cvlibManager.runFaceCluster(result.cvResultHandle, faceCluster);
        if (error == 0) {
            CvFaceCluster cvFaceCluster = new CvFaceCluster();
            cvFaceCluster.clusters.addAll(faceCluster.clusters);
            return cvFaceCluster;
        }
        return null;
    }

    public CvFaceCluster clusterFeatures(float[][] features) {
        TTFaceCluster faceCluster = new TTFaceCluster();
        // The flat array is sized from the first row, so every row must have the same length and
        // features must be non-empty; e.g. 3 faces of 128 floats give 384 floats laid out face
        // after face.
        float[] dst = new float[features[0].length * features.length];
        int j = 0;
        for (int i = 0; i < features.length; i++) {
            System.arraycopy(features[i], 0, dst, j, features[i].length);
            j += features[i].length;
        }
        int error = cvlibManager.runFaceCluster(dst, features.length, faceCluster);
        if (error == 0) {
            CvFaceCluster cvFaceCluster = new CvFaceCluster();
            cvFaceCluster.clusters.addAll(faceCluster.clusters);
            return cvFaceCluster;
        }
        return null;
    }


    public SparseArray<int[]> clusterIncrementally(float[][] lastFrameFeature,
                                                   SparseArray<int[]> lastFrameResult,
                                                   float[][] currentFrameFeature) {
        // Unlike clusterFeatures, flatten sums the actual row lengths, so rows here may differ in
        // length.
        float[] lastFeatures = flatten(lastFrameFeature);
        int lastFaceNum = lastFrameFeature.length;

        float[] appendFeatures = flatten(currentFrameFeature);

        int appendFaceNum = currentFrameFeature.length;

        SparseArray<int[]> result = new SparseArray<>();
        // The manager fills result, a new SparseArray on every call; lastFrameResult is passed
        // through unchanged by this method.
        cvlibManager.runFaceIncrementallyCluster(lastFeatures, lastFaceNum, lastFrameResult,
                appendFeatures, appendFaceNum, result);
        return result;
    }

    private float[] flatten(float[][] lastFrameFeature) {
        // Rows are concatenated in order; an empty input yields an empty array.
        int totalLength = 0;
        for (int i = 0; i < lastFrameFeature.length; i++) {
            totalLength += lastFrameFeature[i].length;
        }

        float[] dst = new float[totalLength];
        int j = 0;
        for (int i = 0; i < lastFrameFeature.length; i++) {
            System.arraycopy(lastFrameFeature[i], 0, dst, j, lastFrameFeature[i].length);
            j += lastFrameFeature[i].length;
        }

        return dst;
    }

}
