/*
 * Keeps one face-cluster controller and one data calculator, and chains a gallery scan, a sync and
 * a list refresh. start registers the monitors once, starts the scan, then hands the listener and
 * the current slaves to the calculator. When the scan finishes a sync is requested. When that sync
 * finishes, onSynced is posted to the main thread, where the clusters are recomputed if a user is
 * logged in and the CV service is released otherwise.
 */
package com.valdevan.faceim.slavegame.view.cluster;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.LongSparseArray;

import com.valdevan.faceim.service.cv.Cluster;
import com.valdevan.faceim.service.cv.CvService;
import com.valdevan.faceim.service.cv.PersonMediaInfo;
import com.valdevan.faceim.service.log.Log;
import com.valdevan.faceim.service.login.LoginApiService;
import com.valdevan.faceim.slavegame.data.SlaveUserInfo;

import java.util.ArrayList;
import java.util.List;

public class SlaveClusterManager {
    private static final String TAG = "SlaveClusterManager";
    /**
     * Created when the class loads, so every caller shares one controller, calculator and
     * registration flag.
     */
    private static final SlaveClusterManager instance = new SlaveClusterManager();
    private Cluster.IController controller;
    private Cluster.IScanMonitor scanMonitor = new Cluster.IScanMonitor() {
        @Override
        public void onScanned() {
            Log.d(TAG, "local onUpdate");
        }
    };
    private Cluster.IScanGalleryCallback scanCallback = new Cluster.IScanGalleryCallback() {
        @Override
        public void onFinish() {
            Log.d(TAG, "local onFinish");
            // Every finished scan leads to a sync, and the list is refreshed only once that sync
            // finishes.
            controller.sync(syncCallback);
        }

        @Override
        public void onSuccess() {
            Log.d(TAG, "local onBusy");
        }

        @Override
        public void onPhotoScanned() {
            Log.d(TAG, "local onPermissionDenied");
        }
    };
    private Cluster.ISyncMonitor syncMonitor = new Cluster.ISyncMonitor() {
        @Override
        public void onSynced(List<Long> extraIds) {
            Log.d(TAG, "net onUpdate");
            // refreshClusters reads the current user's uid through getLoginUid, so it runs only
            // while a user is logged in.
            if (LoginApiService.getInstance().getCurrentUser() != null) {
                dataCalculate.refreshClusters(controller);
            } else {
                CvService.getInstance().release();
            }
        }
    };
    private Cluster.ISyncCallback syncCallback = new Cluster.ISyncCallback() {
        @Override
        public void onFinish() {
            Log.d(TAG, "net onFinish");
            // The sync monitor hears only of changed clusters; the contacts are listed once a sync
            // ends either way (a refresh without changes changes nothing), on the main thread.
            new Handler(Looper.getMainLooper()).post(() -> syncMonitor.onSynced(new ArrayList<>()));
        }

        @Override
        public void onSuccess() {
            Log.d(TAG, "net onBusy");
        }
    };

    private SlaveClusterDataCalculate dataCalculate;

    private SlaveClusterManager() {
        // Creates the controller up front so that the other members can use the field directly.
        getController();
        dataCalculate = new SlaveClusterDataCalculate();
    }

    public static SlaveClusterManager getInstance() {
        return instance;
    }

    public Cluster.IController getController() {
        if (controller == null) {
            controller = Cluster.Request.create(new Cluster.ICallback() {
            }).getController();
        }
        return controller;
    }

    /**
     * The singleton outlives each start call, so this flag keeps the monitors from being added
     * more than once.
     */
    private boolean monitorsRegistered;

    private void registerMonitors() {
        if (monitorsRegistered) {
            return;
        }
        monitorsRegistered = true;
        controller.addScanMonitor(scanMonitor);
        controller.addSyncMonitor(syncMonitor);
    }

    public void bindPersonMedia(long srcUid, long targetUid) {
        // Source uids of 0 or below are ignored.
        if (srcUid > 0) {
            controller.addUid(srcUid, targetUid);
        }
    }

    public void start(Activity act, List<SlaveUserInfo> users, SlaveClusterDataCalculate.OnDataChangeListener listener) {
        registerMonitors();
        // The listener and slaves are handed over after the scan starts, and setListener marks the
        // next refresh as a full reset.
        controller.scanGallery(act, true, scanCallback);
        dataCalculate.setListener(listener);
        dataCalculate.setSlaveUsers(users);
    }

    public PersonMediaInfo findMediaInfo(LongSparseArray<List<PersonMediaInfo>> fullPersonMedia, long clusterId) {
        return dataCalculate.findPersonMedia(controller, fullPersonMedia, clusterId);
    }
}
