/*
 * Groups the face-clustering contract: the controller a Cluster.Request yields through CvService,
 * with gallery scanning, fusion, cluster sync and person, uid and media lookups. It also defines
 * the one-shot callbacks and the monitors that can be added and removed.
 */
package com.valdevan.faceim.service.cv;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.LongSparseArray;

import java.util.List;

public class Cluster {

    public interface IController extends ICvService.IController {
        void scanGallery(Activity activity, boolean sync, IScanGalleryCallback callback);

        /**
         * On success the callback gets includes and excludes strings plus a result Bitmap;
         * otherwise it gets an error code.
         */
        void fuse(int templateId, Bitmap bitmap, IFusionCallback callback);

        void addScanMonitor(IScanMonitor monitor);

        void removeScanMonitor(IScanMonitor monitor);

        void sync(ISyncCallback callback);

        void syncClusters(List<Long> clusters, ISyncCallback callback);

        void addSyncMonitor(ISyncMonitor monitor);

        void removeSyncMonitor(ISyncMonitor monitor);

        /**
         * Results are keyed by long ids in a LongSparseArray, each mapping to a list of
         * PersonMediaInfo.
         */
        LongSparseArray<List<PersonMediaInfo>> getPersonMedia();

        List<Long> getPersonIdsByUid(long uid);

        List<String> getMediaPathsByUid(long uid);

        List<Long> getPersonUids(long personId);

        List<String> getPersonMediaPaths(long personId);

        List<float[]> getFeatures(long personId, int limit);

        void selectPerson(long personId, long uid);

        void addUid(long personId, long uid);

        void removeUid(long personId, long uid);
    }

    /**
     * Adds no methods; it only ties Cluster.Request to the shared callback type.
     */
    public interface ICallback extends ICvService.ICallback {

    }

    public interface ISyncCallback {
        void onSuccess();
        void onFinish();
    }

    public interface IScanGalleryCallback {
        void onPhotoScanned();
        void onSuccess();
        void onFinish();
    }

    public interface IScanMonitor {
        void onScanned();
    }

    public interface ISyncMonitor {
        void onSynced(List<Long> clusterIds);
    }

    public interface IFusionCallback {
        void onSuccess(String includes, String excludes, Bitmap result);
        void onFailure(int errorCode);
    }

    /**
     * The private constructor makes create the only way to build one.
     */
    public static class Request extends BaseRequest<ICallback, IController> {

        public static Request create(ICallback callback) {
            return new Request(callback);
        }

        private Request(ICallback callback) {
            super(callback);
        }

    }

}
