/*
 * Serves clustering requests as a Cluster.IController. Each request gets a new Controller whose
 * methods pass straight through to the shared ScanGallery, SyncCluster and ClusterDbManager, and
 * to a FaceFusionManager created with the handler. The controller keeps no state, so locking and
 * ordering are those of the objects it calls. Only addUid and removeUid take two steps: they write
 * the person's uids first, then notify sync monitors with that person's id.
 */
package com.valdevan.faceim.cv.cluster;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.LongSparseArray;

import com.valdevan.faceim.cv.RequestHandler;
import com.valdevan.faceim.service.cv.Cluster;
import com.valdevan.faceim.service.cv.ICvService;
import com.valdevan.faceim.service.cv.PersonMediaInfo;

import java.util.Collections;
import java.util.List;

public class ClusterHandler extends RequestHandler {
    private final ClusterDbManager clusterDbManager;
    private final ScanGallery scanGallery;
    private final SyncCluster syncCluster;
    private final FaceFusionManager faceFusionManager;

    public ClusterHandler(Context context, ClusterDbManager clusterDbManager, ScanGallery scanGallery, SyncCluster syncCluster) {
        super(context);
        this.clusterDbManager = clusterDbManager;
        this.scanGallery = scanGallery;
        this.syncCluster = syncCluster;
        // One FaceFusionManager is built per handler and shared by all its controllers.
        faceFusionManager = new FaceFusionManager(context);
    }

    @Override
    public ICvService.IController handle(ICvService.IRequest request) {
        // The request is not read; every call returns a fresh, stateless controller.
        return new Controller();
    }

    /**
     * Non-static, so each method reaches the enclosing handler's managers directly.
     */
    private class Controller implements Cluster.IController {

        @Override
        public void scanGallery(Activity activity, boolean forceScan, Cluster.IScanGalleryCallback callback) {
            scanGallery.scan(activity, forceScan, callback);
        }

        @Override
        public void addScanMonitor(Cluster.IScanMonitor monitor) {
            scanGallery.addMonitor(monitor);
        }

        @Override
        public void removeScanMonitor(Cluster.IScanMonitor monitor) {
            scanGallery.removeMonitor(monitor);
        }

        @Override
        public void sync(Cluster.ISyncCallback callback) {
            syncCluster.sync(callback);
        }

        @Override
        public void syncClusters(List<Long> clusterIds, Cluster.ISyncCallback callback) {
            syncCluster.syncUsers(clusterIds, callback);
        }

        @Override
        public void addSyncMonitor(Cluster.ISyncMonitor monitor) {
            syncCluster.addMonitor(monitor);
        }

        @Override
        public void removeSyncMonitor(Cluster.ISyncMonitor monitor) {
            syncCluster.removeMonitor(monitor);
        }

        @Override
        public void fuse(int flag, Bitmap image, Cluster.IFusionCallback callback) {
            faceFusionManager.fuse(flag, image, callback);
        }

        @Override
        public LongSparseArray<List<PersonMediaInfo>> getPersonMedia() {
            return clusterDbManager.getAllPersonMediaInfo();
        }

        @Override
        public List<String> getPersonMediaPaths(long personId) {
            return clusterDbManager.getMediaPathsByPerson(personId);
        }

        /**
         * Returns the paths of every person matched by getPersonIdsByUid, newest first.
         */
        @Override
        public List<String> getMediaPathsByUid(long uid) {
            return clusterDbManager.getMediaPathsByUid(uid);
        }

        /**
         * Returns the person's selectUid alone when selected, otherwise its uids.
         */
        @Override
        public List<Long> getPersonUids(long personId) {
            return clusterDbManager.getPersonUids(personId);
        }

        @Override
        public List<Long> getPersonIdsByUid(long uid) {
            return clusterDbManager.getPersonIdsByUid(uid);
        }
        /**
         * A limit of zero or less returns every stored vector of the person.
         */
        @Override
        public List<float[]> getFeatures(long personId, int limit) {
            return clusterDbManager.getPersonFeatures(personId, limit);
        }

        /**
         * Marks the person as selected, with selectUid set to uid.
         */
        @Override
        public void selectPerson(long personId, long uid) {
            clusterDbManager.selectPerson(personId, uid);
        }

        /**
         * Adds uid to the uids of the person, then notifies sync monitors with personId.
         */
        @Override
        public void addUid(long personId, long uid) {
            clusterDbManager.addUid(personId, uid);
            syncCluster.notifyMonitors(Collections.singletonList(personId));
        }

        @Override
        public void removeUid(long personId, long uid) {
            // Mirrors addUid. Monitors hear about personId only after the database update returns.
            clusterDbManager.removeUid(personId, uid);
            syncCluster.notifyMonitors(Collections.singletonList(personId));
        }
    }
}
