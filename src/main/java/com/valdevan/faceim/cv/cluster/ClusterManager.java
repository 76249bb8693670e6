/*
 * Groups face feature vectors into clusters through a shared DetectorManager. clusterFeatures
 * clusters a fresh set. clusterWithData adds new vectors to clusters exported from the database
 * and translates the detector's cluster numbers into stored person keys or new ones. release frees
 * the detector for every user of that DetectorManager.
 */
package com.valdevan.faceim.cv.cluster;

import android.util.SparseArray;

import com.lm.camerabase.detect.CvFaceCluster;

import java.util.ArrayList;
import java.util.List;

public class ClusterManager {
    private final DetectorManager detectorManager;

    public ClusterManager(DetectorManager detectorManager) {
        this.detectorManager = detectorManager;
    }

    public List<int[]> clusterFeatures(List<float[]> faceFeatures) {
        // Empty input returns at once without creating the native detector.
        if (faceFeatures.size() == 0) {
            return new ArrayList<>();
        }
        float[][] features = new float[faceFeatures.size()][];
        for (int index = 0; index < features.length; index++)
            features[index] = faceFeatures.get(index);
        CvFaceCluster result = detectorManager.cluster(features);
        int newClusterCount = result.clusters.size();
        List<int[]> clusters = new ArrayList<>(newClusterCount);
        // The result has one int[] per cluster, copied from the detector's list.
        clusters.addAll(result.clusters);
        return clusters;
    }

    public SparseArray<int[]> clusterWithData(ExClusterData data, List<float[]> faceFeatures) {
        float[][] features = new float[faceFeatures.size()][];
        for (int index = 0; index < features.length; index++)
            features[index] = faceFeatures.get(index);
        ExClusterData.Output output = data.toOutput();
        int oldClusterCount = output.clusterIndices.size();
        SparseArray<int[]> clusters = detectorManager.clusterIncremental(output.featureVectors, output.clusterIndices, features);
        SparseArray<int[]> result = new SparseArray<>();
        for (int index = 0; index < clusters.size(); index++) {
            int key = clusters.keyAt(index);
            int[] cluster = clusters.valueAt(index);
            // Returned keys below oldClusterCount index the existing clusters in output order, and
            // output.keys maps them back to stored keys.
            if (key < oldClusterCount)
                key = output.keys[key];
            else
                key = (int) (data.maxKey + index + 1);
            result.put(key, cluster);
        }
        return result;
    }

    public void release() {
        detectorManager.release();
    }
}
