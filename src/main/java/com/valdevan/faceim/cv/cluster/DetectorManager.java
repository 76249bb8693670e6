/*
 * Wraps one native ExFuCvDetector, created on first use and shared by detection and clustering,
 * with every method synchronized on the instance. enableClusterMode and enableVerifyMode set the
 * detect config and face data source, and do nothing when that mode is already active. release
 * frees the detector and resets the mode, so the next call creates a fresh detector and the next
 * enable call configures it again.
 */
package com.valdevan.faceim.cv.cluster;

import android.util.SparseArray;

import com.lm.camerabase.detect.CvClusterParams;
import com.lm.camerabase.detect.CvFaceCluster;
import com.lm.camerabase.detect.DetectConfig;
import com.lm.camerabase.detect.FaceDetectResult;
import com.lm.fucv.ExFuCvDetector;
import com.lm.fucv.PixelData;

public class DetectorManager {
    private static final int NONE = -1;
    private static final int CLUSTER = 0;
    private static final int VERIFY = 1;

    private ExFuCvDetector detector;
    private int type = NONE;

    /**
     * Cluster parameters are set only when the detector is created, so a detector recreated after
     * release gets them again.
     */
    private void ensureDetector() {
        if (detector == null) {
            this.detector = new ExFuCvDetector(true, true);
            CvClusterParams params = new CvClusterParams();
            params.clusterThreshold = 0.97185f;
            params.hp1 = 0.84f;
            params.hp2 = 0.2f;
            detector.setClusterParams(params);
        }
    }

    public synchronized void enableClusterMode() {
        if (type == CLUSTER)
            return;
        this.type = CLUSTER;
        ensureDetector();
        DetectConfig config = new DetectConfig();
        config.faceDetect = true;
        config.genderDetect = false;
        detector.setDetectConfig(config);
        detector.setFaceDataSource(0);
    }

    public synchronized void enableVerifyMode() {
        if (type == VERIFY)
            return;
        this.type = VERIFY;
        ensureDetector();
        DetectConfig config = new DetectConfig();
        config.faceDetect = false;
        config.genderDetect = true;
        detector.setDetectConfig(config);
        detector.setFaceDataSource(1);
    }

    /**
     * Uses whichever mode was last enabled. After release, a detector recreated here has cluster
     * parameters but no detect config until an enable method runs.
     */
    public synchronized FaceDetectResult detect(PixelData<?> pixelData) {
        ensureDetector();
        return detector.detect(pixelData);
    }

    public synchronized CvFaceCluster cluster(float[][] faceFeatures) {
        ensureDetector();
        return detector.clusterFeatures(faceFeatures);
    }

    public synchronized SparseArray<int[]> clusterIncremental(float[][] oldFeatures, SparseArray<int[]> oldClusters, float[][] newFeatures) {
        ensureDetector();
        // The arrays are passed to the native detector unchanged.
        return detector.clusterIncrementally(oldFeatures, oldClusters, newFeatures);
    }

    public synchronized void release() {
        if (detector == null)
            return;
        detector.release();
        detector = null;
        // Resetting type lets the next enable call reconfigure the new detector instead of
        // returning early.
        type = NONE;
    }
}
