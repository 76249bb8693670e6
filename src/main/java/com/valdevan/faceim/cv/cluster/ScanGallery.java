/*
 * Scans the device's local images for heads, turns each head into a feature vector and folds the
 * vectors into person clusters stored through clusterDbManager. scan loads the image list, then
 * processMedia runs on a pool thread, keeps only new media and feeds them in groups of BATCH_SIZE
 * to processBatch. Each batch goes through decodeImage and detectRects, then detectInRegions in
 * processFeatures, then processClusters, which clusters the features and writes media and person
 * links in one transaction. Monitors are told on the main thread after each written batch and at
 * the end; finish callbacks run once the whole scan is done, and only one scan runs at a time.
 */
package com.valdevan.faceim.cv.cluster;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.LongSparseArray;
import android.util.SparseArray;

import com.valdevan.faceim.cv.CvLog;
import com.valdevan.faceim.service.cv.Cluster;
import com.valdevan.faceim.service.cv.HeadBitmapTool;
import com.valdevan.faceim.service.cv.HeadInfo;
import com.valdevan.faceim.service.cv.PersonMediaInfo;
import com.valdevan.faceim.service.gallery.GalleryService;
import com.valdevan.faceim.service.gallery.IGalleryService;
import com.valdevan.faceim.service.gallery.MediaData;
import com.valdevan.faceim.service.threadpool.ThreadPoolService;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class ScanGallery {
    /**
     * Upper bound on decoded pixels per image, 256 × 1024 = 262144; it sizes the reusable decode
     * bitmap and is the target passed to computeSampleSize and to the rotation helper.
     */
    private static final int MAX_IMAGE_PIXELS = 256 * 1024;
    /**
     * Number of new media gathered before processBatch runs; 70 new images give batches at the
     * 32nd and 64th image and a final batch of 6.
     */
    private static final int BATCH_SIZE = 32;
    private static final int FEATURE_BATCH_SIZE = 32;

    private static final String TAG = "ScanGallery";

    // threading
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final FeatureManager featureManager;
    private final ClusterDbManager clusterDbManager;
    private final ClusterManager clusterManager;

    /**
     * Monitors get onScanned after every written batch and once at the end of a scan; they stay
     * registered across scans until removed.
     */
    private final List<Cluster.IScanMonitor> monitors = new ArrayList<>();

    /**
     * True from a successful compareAndSet in scan until permission is denied or processMedia has
     * finished all batches.
     */
    private final AtomicBoolean scanning = new AtomicBoolean(false);
    /**
     * Callers that asked for a scan while one was running; each gets onFinish when the running
     * scan ends, and a callback added twice is told once because this is a set.
     */
    private final Set<Cluster.IScanGalleryCallback> pendingCallbacks = new HashSet<>();

    private final SyncCluster syncCluster;

    public ScanGallery(FeatureManager featureManager, ClusterDbManager clusterDbManager, ClusterManager clusterManager, SyncCluster syncCluster) {
        this.featureManager = featureManager;
        this.clusterDbManager = clusterDbManager;
        this.clusterManager = clusterManager;
        this.syncCluster = syncCluster;
    }

    public void addMonitor(Cluster.IScanMonitor monitor) {
        monitors.add(monitor);
    }

    public void removeMonitor(Cluster.IScanMonitor monitor) {
        monitors.remove(monitor);
    }

    private void notifyMonitors() {
        mHandler.post(() -> {
            CvLog.logError(TAG, "monitor update");
            // The copy lets a monitor remove itself inside onScanned without disturbing this
            // iteration.
            List<Cluster.IScanMonitor> temp = new ArrayList<>(monitors);
            for (Cluster.IScanMonitor monitor : temp) {
                monitor.onScanned();
            }
        });
    }

    /**
     * A call made while a scan is running does not start its own scan: its callback gets onSuccess
     * at once and onFinish when the running scan ends. On denied permission the flag is reset and
     * onPhotoScanned is called, with no onFinish.
     */
    public void scan(Activity activity, boolean processSync, Cluster.IScanGalleryCallback callback) {
        // only one scan runs at a time.
        if (scanning.compareAndSet(false, true)) {
            GalleryService.getInstance().loadLocalMedia(activity, new IGalleryService.ILoadLocalCallback() {
                @Override
                public void onPermissionDenied() {
                    scanning.set(false);
                    if (callback != null) {
                        callback.onPhotoScanned();
                    }
                }

                // Videos are not scanned; only onImagesLoaded continues the scan.
                @Override
                public void onVideosLoaded(List<MediaData> media) {

                }

                @Override
                public void onImagesLoaded(List<MediaData> media) {
                    CvLog.logError(TAG, "local media size:" + media.size());
                    // scanning stays true here; processMedia resets it when all batches are done.
                    processMedia(media, processSync, callback);
                }
            });
        } else {
            if (callback != null) {
                callback.onSuccess();

                // add to callback queue.
                pendingCallbacks.add(callback);
            }
        }
    }

    /**
     * Runs the whole scan on a pool thread while holding the ScanGallery lock, so two processMedia
     * bodies never overlap.
     */
    private void processMedia(List<MediaData> media, boolean processSync, Cluster.IScanGalleryCallback callback) {
        ThreadPoolService.getInstance().execute(() -> {
            synchronized (ScanGallery.this) {
                // need process?
                List<MediaData> list = clusterDbManager.filterNewMedia(media);
                CvLog.logError(TAG, "new media size:" + list.size());

                // Existing clusters are exported once per scan and used for every batch of it.
                ExClusterData exClusterData = clusterDbManager.exportClusterData();
                // Scratch buffers for rotateBitmapPixels, passed unchanged to every decode.
                int[][] pixels = new int[2][];
                int inPixelCount = MAX_IMAGE_PIXELS;
                // One bitmap of MAX_IMAGE_PIXELS pixels (1 MiB in ARGB_8888) is reused as inBitmap
                // for every decode, so images are sampled down to fit it; it is recycled after the
                // last batch.
                Bitmap bitmap = Bitmap.createBitmap(1, inPixelCount, Bitmap.Config.ARGB_8888);
                List<MediaData> mediaBatch = new ArrayList<>();
                CacheData rectCache = new CacheData();
                CacheData featureCache = new CacheData();
                // Filled by processClusters with the person keys touched by the latest batch; read
                // for syncing and then cleared.
                Set<Long> uids = new HashSet<>();
                for (MediaData mediaData : list) {
                    mediaBatch.add(mediaData);
                    if (mediaBatch.size() == BATCH_SIZE) {
                        processBatch(false, rectCache, featureCache, mediaBatch, exClusterData, bitmap, pixels, uids);
                        mediaBatch.clear();
                    }
                    // uids only gets entries from processBatch, so this sync fires at most once
                    // per full batch, right after it, and the clear below runs for every image so
                    // each batch syncs only its own persons.
                    if (processSync && !uids.isEmpty()) {
                        List<Long> list1 = new ArrayList<>(uids);
                        syncCluster.syncUsers(list1, new Cluster.ISyncCallback() {
                            @Override
                            public void onSuccess() {

                            }

                            @Override
                            public void onFinish() {

                            }
                        });
                    }
                    uids.clear();
                }
                // processFeatures always empties rectCache, so this handles the leftover partial
                // batch; a scan whose count is an exact multiple of BATCH_SIZE, or is zero, skips
                // it.
                if (rectCache.size() != 0 || mediaBatch.size() != 0) {
                    processBatch(true, rectCache, featureCache, mediaBatch, exClusterData, bitmap, pixels, uids);
                    // Unlike the loop, this sync call is made even when uids is empty.
                    if (processSync) {
                        List<Long> list2 = new ArrayList<>(uids);
                        syncCluster.syncUsers(list2, new Cluster.ISyncCallback() {
                            @Override
                            public void onSuccess() {

                            }

                            @Override
                            public void onFinish() {

                            }
                        });
                    }
                    uids.clear();
                }

                bitmap.recycle();

                clusterManager.release();

                // Cleared before the finish callbacks are posted, so a scan requested after this
                // point starts its own run and waits on the lock instead of joining
                // pendingCallbacks.
                scanning.set(false);
                CvLog.logError(TAG, "scan and update features finish:");

                // Logs each person's media count, read from the database after all batches.
                LongSparseArray<List<PersonMediaInfo>> data = clusterDbManager.getAllPersonMediaInfo();
                for (int i = 0; i < data.size(); i++) {
                    CvLog.logError(TAG, "person id:" + data.keyAt(i) + ", media size:" + data.valueAt(i).size());
                }

                notifyMonitors();

                // Finish callbacks run on the main thread: the caller's first, then every queued
                // one, after which the queue is emptied.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onFinish();
                        }
                        for (Cluster.IScanGalleryCallback scanPhotoCallback : pendingCallbacks) {
                            scanPhotoCallback.onFinish();
                        }
                        pendingCallbacks.clear();
                    }
                });
            }
        });
    }

    /**
     * Decodes each image into the shared bitmap, detects head rectangles on it and stages images
     * with rectangles in rectCache; images outside the size bounds or with no rectangles are
     * stored at once with no heads. It then always hands rectCache to processFeatures, which
     * empties it.
     */
    private void processBatch(boolean lastBatch, CacheData rectCache, CacheData featureCache, List<MediaData> mediaBatch,
                              ExClusterData exClusterData, Bitmap bitmap, int[][] pixels, Set<Long> uids) {
        for (int i = 0; i < mediaBatch.size(); i++) {
            MediaData mediaData = mediaBatch.get(i);
            // decode image.
            int[] degree = new int[1];
            Point sizePoint = decodeImage(mediaData.path, bitmap, pixels, degree);
            // Bounds apply to the original size, that is decoded size times sample size: each side
            // must be 200 to 10000 pixels. A null size means decoding failed or the bitmap was not
            // ARGB_8888 after decoding.
            if (sizePoint == null || sizePoint.x < 200 || sizePoint.x > 10000 || sizePoint.y < 200 || sizePoint.y > 10000) {
                CvLog.logError(TAG, "media size:" + mediaData);
                // Rejected images are still stored, with zero sizes and no heads.
                clusterDbManager.addMedia(mediaData, new Point(), new Point(), new ArrayList<>());
                continue;
            }

            // Detection runs on the downsampled bitmap, after rotateBitmapPixels has been applied
            // for a nonzero EXIF angle, so the rectangles are in decoded-bitmap coordinates.
            List<Rect> rect = featureManager.detectRects(bitmap);
            Point sz = new Point(bitmap.getWidth(), bitmap.getHeight());
            if (rect.size() == 0) {
                CvLog.logError(TAG, "head rect size 0");
                // update size.
                clusterDbManager.addMedia(mediaData, sizePoint, sz, new ArrayList<>());
            } else {
                // sizePoint is the bitmap size times inSampleSize, so scale is 1/inSampleSize: a
                // 4000-pixel-wide image decoded at sample 8 gives sz.x 500 and scale 0.125.
                float scale = (float)sz.x / sizePoint.x;
                rectCache.addMedia(mediaData, sizePoint, sz, scale, degree[0], rect);
            }
        }

        processFeatures(true, rectCache, featureCache, exClusterData, uids);
    }

    /**
     * Runs region detection on the full file for each staged image, using the rectangles, decoded
     * size, scale and rotation recorded in rectCache. Both caches are emptied and the whole
     * feature batch goes to processClusters.
     */
    private void processFeatures(boolean doProcessClusters, CacheData rectCache, CacheData featureCache,
                                 ExClusterData exClusterData, Set<Long> uids) {
        for (int i = 0; i < rectCache.size(); i++) {
            MediaData mediaData = rectCache.medias.get(i);
            Point size = rectCache.sizes.get(i);
            Point sz = rectCache.imageSizes.get(i);
            float scale = rectCache.scales.get(i);
            int degree = rectCache.degrees.get(i);
            List<Rect> rect = rectCache.rects.get(i);
            List<HeadInfo> headInfos = featureManager.detectInRegions(mediaData.path, rect, sz, scale, degree);
            // A count mismatch drops every head of the image instead of keeping a partial set.
            if (rect.size() != headInfos.size()) {
                CvLog.logError(TAG, "size count is not same, rect:" + rect.size() + ", feature:" + headInfos.size());
                // update size.
                clusterDbManager.addMedia(mediaData, size, sz, new ArrayList<>());
                continue;
            }

            featureCache.addMediaWithFeatures(mediaData, size, sz, headInfos);
        }
        // The returned copy is dropped; the call only clears rectCache, whose entries carry empty
        // head lists, so no feature entries are removed.
        rectCache.takeFirst(rectCache.size());
        CvLog.logError(TAG, "handle feature, rect size:" + rectCache.size() + ", feature size:" + featureCache.size()
                + ", features size:" + featureCache.features.size());

        // Moves every entry out, leaving featureCache empty for the next batch.
        CacheData batchCache = featureCache.takeFirst(featureCache.size());
        processClusters(batchCache, exClusterData, uids);
    }

    /**
     * An empty batch returns without clustering or notifying monitors. With no existing cluster
     * data, clusters are built from scratch and keyed 1..n (0 is no person). Otherwise the batch
     * is merged into the existing clusters.
     */
    private void processClusters(CacheData batchCache, ExClusterData exClusterData, Set<Long> uids) {
        if (batchCache.size() == 0) {
            return;
        }

        // do cluster.
        SparseArray<int[]> clusterData;
        if (exClusterData.featureDataByKey.size() == 0) {
            clusterData = new SparseArray<>();
            List<int[]> data = clusterManager.clusterFeatures(batchCache.features);
            for (int i = 0; i < data.size(); i++) {
                clusterData.put(i + 1, data.get(i));
            }
        } else {
            // need to update cluster.
            clusterData = clusterManager.clusterWithData(exClusterData, batchCache.features);
        }
        CvLog.logError(TAG, "handle cluster, media size:" + batchCache.size() + ", features size:" + batchCache.features.size()
                + ", cluster size:" + clusterData.size());

        // handle cluster.
        synchronized (clusterDbManager) {
            clusterDbManager.runInTransaction(new Runnable() {
                @Override
                public void run() {
                    // add media.
                    List<Long> pms = new ArrayList<>();
                    // pms is filled in the same media order that batchCache.features was built in,
                    // one addMedia result after another.
                    for (int i = 0; i < batchCache.size(); i++) {
                        List<HeadInfo> headInfos = batchCache.heads.get(i);
                        MediaData mediaData = batchCache.medias.get(i);
                        Point size = batchCache.sizes.get(i);
                        Point sz = batchCache.imageSizes.get(i);
                        List<Long> pm = clusterDbManager.addMedia(mediaData, size, sz, headInfos);
                        pms.addAll(pm);
                    }

                    // update person media.
                    LongSparseArray<List<Integer>> updatePersons = exClusterData.mapFeatureIndices(clusterData, batchCache.features);
                    // Person links are written after all media of the batch, together with the
                    // list collected in pms.
                    clusterDbManager.addPersonFeatures(updatePersons, pms);

                    // extract related uids.
                    for (int i = 0; i < updatePersons.size(); i++) {
                        // Each key of updatePersons goes into uids for the caller's sync step.
                        long uid = updatePersons.keyAt(i);
                        uids.add(uid);
                    }
                }
            });
        }

        // Runs outside the transaction, once per non-empty batch.
        notifyMonitors();
    }

    /**
     * Decodes the file into outBitmap at a sample size chosen from its bounds, applies the EXIF
     * rotation in place and writes the angle to degrees[0]. Returns the estimated original size,
     * the decoded size times inSampleSize, or null when decoding fails or the result is not
     * ARGB_8888.
     */
    private static Point decodeImage(String path, Bitmap outBitmap, int[][] pixels, int[] degrees) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inBitmap = outBitmap;
        // The first pass reads only outWidth and outHeight, which pick the sample size.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // source size is too large, need convert to smaller size, so feature can be calculated.
        // need to scale the image for detection.
        int inSampleSize = HeadBitmapTool.computeSampleSize(options.outWidth, options.outHeight,
                MAX_IMAGE_PIXELS);

        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        // The returned bitmap is only checked for failure, and the pixels are read from outBitmap
        // as the decode target.
        if (BitmapFactory.decodeFile(path, options) == null) {
            CvLog.logError(TAG, "decode failed:" + path);
            return null;
        }

        if (outBitmap.getConfig() != Bitmap.Config.ARGB_8888) {
            CvLog.logError(TAG, "bitmap config:" + outBitmap.getConfig());
            return null;
        }
        // The angle also leaves through degrees[0] and is later passed to detectInRegions.
        degrees[0] = HeadBitmapTool.getExifRotation(path);
        if (degrees[0] != 0) {
            CvLog.logError(TAG, "image degree:" + degrees[0]);
            HeadBitmapTool.rotateBitmapPixels(degrees[0], outBitmap, pixels, MAX_IMAGE_PIXELS);
        }
        Point size = new Point(outBitmap.getWidth() * inSampleSize, outBitmap.getHeight() * inSampleSize);

        return size;
    }

    /**
     * Parallel per-media lists, one index per image, plus a flat features list holding every
     * head's vector in media order. features has as many entries as the heads lists hold in total,
     * which takeFirst relies on to cut it.
     */
    private static class CacheData {
        private final List<MediaData> medias = new ArrayList<>();
        private final List<Point> sizes = new ArrayList<>();
        private final List<Point> imageSizes = new ArrayList<>();

        private final List<Float> scales = new ArrayList<>();
        private final List<Integer> degrees = new ArrayList<>();
        private final List<List<Rect>> rects = new ArrayList<>();

        private final List<List<HeadInfo>> heads = new ArrayList<>();
        private final List<float[]> features = new ArrayList<>();

        /**
         * Stages an image after rectangle detection; heads gets an empty placeholder so the entry
         * adds no features.
         */
        private void addMedia(MediaData mediaData, Point size, Point sz, float scale, int degree, List<Rect> rect) {
            medias.add(mediaData);
            sizes.add(size);
            imageSizes.add(sz);
            scales.add(scale);
            degrees.add(degree);
            rects.add(rect);
            heads.add(new ArrayList<>());
        }

        private void addMediaWithFeatures(MediaData mediaData, Point size, Point sz, List<HeadInfo> headInfos) {
            medias.add(mediaData);
            sizes.add(size);
            imageSizes.add(sz);
            heads.add(headInfos);

            for (HeadInfo headInfo : headInfos) {
                features.add(headInfo.features);
            }

            // Placeholders keep scales, degrees and rects as long as medias.
            scales.add(0.0f);
            degrees.add(0);
            rects.add(new ArrayList<>());
        }

        /**
         * Moves the first count entries into a new CacheData and removes them here; count must not
         * exceed size(). With head counts [2, 0, 3] and count 2, features 0 and 1 are moved and
         * featureIndex ends at 2, so two feature entries are removed and the third image's 3
         * features come first.
         */
        private CacheData takeFirst(int count) {
            CacheData batchCache = new CacheData();
            int featureIndex = 0;
            for (int i = 0; i < count; i++) {
                batchCache.medias.add(medias.get(i));
                batchCache.sizes.add(sizes.get(i));
                batchCache.imageSizes.add(imageSizes.get(i));
                batchCache.scales.add(scales.get(i));
                batchCache.degrees.add(degrees.get(i));
                batchCache.rects.add(rects.get(i));
                List<HeadInfo> headInfos = heads.get(i);
                batchCache.heads.add(headInfos);

                int start = featureIndex;
                int end = start + headInfos.size();
                for (int j = start; j < end; j++) {
                    batchCache.features.add(features.get(j));
                }

                featureIndex += headInfos.size();
            }

            for (int i = 0; i < count; i++) {
                medias.remove(0);
                sizes.remove(0);
                imageSizes.remove(0);
                scales.remove(0);
                degrees.remove(0);
                rects.remove(0);
                heads.remove(0);
            }
            for (int i = 0; i < featureIndex; i++) {
                features.remove(0);
            }

            return batchCache;
        }

        private int size() {
            return medias.size();
        }
    }

    public void release() {

    }
}
