/*
 * Keeps, for each cluster key, a rolling window of at most MAX_SIZE feature vectors, oldest first.
 * The constructor seeds the windows from stored persons. mapFeatureIndices groups fresh cluster
 * results and appends their vectors through updateFeatures. toOutput flattens every window into
 * one vector array with per-cluster index ranges. maxKey and each window's updateCount are the
 * shared state that callers read back; getUpdatedKeys reads updateCount.
 */
package com.valdevan.faceim.cv.cluster;

import android.util.LongSparseArray;
import android.util.SparseArray;

import com.valdevan.faceim.cv.CvLog;
import com.valdevan.faceim.cv.cluster.database.FeatureDao;
import com.valdevan.faceim.cv.cluster.database.FeatureEntity;
import com.valdevan.faceim.cv.cluster.database.PersonEntity;

import java.util.ArrayList;
import java.util.List;

public class ExClusterData {
    /**
     * updateCount counts updateFeatures calls, so a key loaded only from storage stays at zero.
     */
    private class FeatureData {
        private List<float[]> features = new ArrayList<>();
        private int updateCount = 0;
    }

    public static class Output {
        public final int[] keys;
        public final SparseArray<int[]> clusterIndices;
        public final float[][] featureVectors;

        private Output(SparseArray<int[]> clusterIndices, int[] keys, float[][] featureVectors) {
            this.clusterIndices = clusterIndices;
            this.keys = keys;
            this.featureVectors = featureVectors;
        }
    }

    private static final String TAG = "ExClusterData";

    private static final int MAX_SIZE = 8;

    /**
     * Largest key seen so far. It is raised when a window is loaded and when updateFeatures
     * creates one, and starts at 0.
     */
    public long maxKey = 0;
    public final LongSparseArray<FeatureData> featureDataByKey = new LongSparseArray<>();

    ExClusterData(LongSparseArray<PersonEntity> personEntities, FeatureDao dao) {
        for (int i = 0; i < personEntities.size(); i++) {
            PersonEntity person = personEntities.valueAt(i);
            loadFeatures(dao, personEntities.keyAt(i), person.featureIds);
        }
    }

    private void loadFeatures(FeatureDao dao, long key, long[] featureIds) {
        FeatureData featureData = new FeatureData();
        // Walk from the newest feature id backwards, keeping at most MAX_SIZE features
        for (int i = featureIds.length - 1; i >= 0; i--) {
            FeatureEntity feature = dao.getByFeatureId(featureIds[i]);
            if (feature == null) {
                CvLog.logAvoidError(TAG, "feature entity is null");
            } else {
                // Inserting at the front while walking backwards keeps the window oldest first.
                // Null entities are logged and skipped without counting toward the limit.
                featureData.features.add(0, feature.features);
                if (featureData.features.size() >= MAX_SIZE) {
                    break;
                }
            }
        }
        featureDataByKey.put(key, featureData);
        maxKey = Math.max(maxKey, key);
    }

    /**
     * Returns each key's raw indices as a list and, as a side effect, appends the matching vectors
     * from allFeatures to that key's window. A key with an empty index array gets no list entry,
     * but its window is still created if missing and marked as updated.
     */
    LongSparseArray<List<Integer>> mapFeatureIndices(SparseArray<int[]> rawClusterIndices, List<float[]> allFeatures) {
        LongSparseArray<List<Integer>> featureIndicesByKey = new LongSparseArray<>();
        for (int i = 0; i < rawClusterIndices.size(); i++) {
            long key = rawClusterIndices.keyAt(i);

            int[] indices = rawClusterIndices.valueAt(i);
            for (int index : indices) {
                List<Integer> currentIndices = featureIndicesByKey.get(key);
                if (currentIndices == null) {
                    currentIndices = new ArrayList<>();
                    featureIndicesByKey.put(key, currentIndices);
                }
                currentIndices.add(index);
            }

            updateFeatures(key, indices, allFeatures);
        }
        return featureIndicesByKey;
    }

    private void updateFeatures(long key, int[] indices, List<float[]> allFeatures) {
        FeatureData featureData = featureDataByKey.get(key);
        if (featureData == null) {
            featureData = new FeatureData();
            featureDataByKey.put(key, featureData);
            maxKey = Math.max(maxKey, key);
        }
        int oldSize = featureData.features.size();

        // Drop the oldest features so that at most MAX_SIZE remain after appending the new ones
        int removeStart = 0, newStart;
        // Example: 6 stored plus 5 new gives 3 to drop, leaving 8. With 3 stored and 10 new the
        // count of 5 exceeds what is stored, so all 3 go and only the last 8 new indices, from
        // position 2, are taken. With 2 stored and 3 new the negative count becomes 0.
        int numToRemove = oldSize + indices.length - MAX_SIZE;
        if (numToRemove > oldSize) {
            newStart = indices.length - MAX_SIZE;
            numToRemove = oldSize;
        } else {
            newStart = 0;
            if (numToRemove < 0) {
                numToRemove = 0;
            }
        }

        List<float[]> removedFeatures = new ArrayList<>();
        for (int i = removeStart; i < numToRemove; i++) {
            removedFeatures.add(featureData.features.get(i));
        }
        featureData.features.removeAll(removedFeatures);

        for (int i = newStart; i < indices.length; i++) {
            float[] feature = allFeatures.get(indices[i]);
            featureData.features.add(feature);
        }
        featureData.updateCount++;
    }

    /**
     * Flattens windows in ascending key order, and cluster i's indices are the consecutive range
     * its vectors occupy. For example, windows of 3 and 2 vectors give {0,1,2} and {3,4}.
     */
    public Output toOutput() {
        SparseArray<int[]> outClusterIndicesByKey = new SparseArray<>();
        List<float[]> outFeatures = new ArrayList<>();
        int[] keys = new int[featureDataByKey.size()];

        for (int i = 0; i < keys.length; i++) {
            long key = featureDataByKey.keyAt(i);
            FeatureData featureData = featureDataByKey.valueAt(i);

            int[] indices = new int[featureData.features.size()];
            // The index map is keyed by position, not by cluster key; keys[i] holds the key for
            // position i, narrowed to int.
            outClusterIndicesByKey.put(i, indices);
            keys[i] = (int) key;
            for (int j = 0; j < indices.length; j++) {
                indices[j] = outFeatures.size() + j;
            }

            outFeatures.addAll(featureData.features);
        }

        float[][] outVectors = new float[outFeatures.size()][];
        for (int j = 0; j < outVectors.length; j++) {
            outVectors[j] = outFeatures.get(j);
        }
        return new Output(outClusterIndicesByKey, keys, outVectors);
    }

    /**
     * Returns, in ascending order, the keys whose window received at least one updateFeatures
     * call.
     */
    public List<Long> getUpdatedKeys() {
        List<Long> updatedKeys = new ArrayList<>();
        for (int i = 0; i < featureDataByKey.size(); i++) {
            long key = featureDataByKey.keyAt(i);
            FeatureData featureData = featureDataByKey.valueAt(i);
            if (featureData.updateCount > 0) {
                updatedKeys.add(key);
            }
        }
        return updatedKeys;
    }
}
