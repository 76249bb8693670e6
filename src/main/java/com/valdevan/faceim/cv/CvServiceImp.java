/*
 * Sets up the computer-vision service: the constructor copies the "beauty" asset tree into app
 * storage, unpacks the bundle zip there, then builds the managers and registers one handler per
 * request class. execute sends each request to the handler registered for its exact runtime class
 * and casts the returned controller to the caller's type. Several handlers share manager
 * instances: the render manager for preview and render-view, the creation manager for preview and
 * creation, the search manager for scan and sync, and the cluster database for cluster and sync.
 * State changed through one handler is therefore visible through the other. start and release only
 * drive the cluster sync object.
 */
package com.valdevan.faceim.cv;

import android.content.Context;
import android.util.Log;

import com.lm.camerabase.config.FuCameraGlobal;
import com.valdevan.faceim.cv.camera.creation.CreationHandler;
import com.valdevan.faceim.cv.camera.creation.CreationManager;
import com.valdevan.faceim.cv.camera.preview.PreviewHandler;
import com.valdevan.faceim.cv.cluster.ClusterDbManager;
import com.valdevan.faceim.cv.cluster.ClusterHandler;
import com.valdevan.faceim.cv.cluster.ClusterManager;
import com.valdevan.faceim.cv.cluster.DetectorManager;
import com.valdevan.faceim.cv.cluster.FeatureHandler;
import com.valdevan.faceim.cv.cluster.FeatureManager;
import com.valdevan.faceim.cv.cluster.ScanGallery;
import com.valdevan.faceim.cv.cluster.ScanHandler;
import com.valdevan.faceim.cv.cluster.SearchManager;
import com.valdevan.faceim.cv.cluster.SyncCluster;
import com.valdevan.faceim.cv.render.RenderManager;
import com.valdevan.faceim.cv.render.RenderViewHandler;
import com.valdevan.faceim.service.cv.Cluster;
import com.valdevan.faceim.service.cv.Creation;
import com.valdevan.faceim.service.cv.Feature;
import com.valdevan.faceim.service.cv.ICvService;
import com.valdevan.faceim.service.cv.Preview;
import com.valdevan.faceim.service.cv.RenderView;
import com.valdevan.faceim.service.cv.Scan;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class CvServiceImp implements ICvService {

    /**
     * Keyed by concrete request class; execute looks up request.getClass(), so a subclass of a
     * registered request class does not match its parent's handler.
     */
    private final Map<Class<? extends IRequest>, RequestHandler> requestHandlers = new HashMap<>();

    private final SyncCluster syncCluster;



    public CvServiceImp(Context context) {

        String bundle_path = context.getFilesDir() + "/beauty";
        String asset_bundle = bundle_path + "/Beauty_L3_android";
        // A failure here is only logged, so construction goes on and all handlers are still
        // registered even if the bundle is missing or only partly extracted.
        try {
            copyAssets(context,"beauty",bundle_path);
            // Must follow copyAssets because it reads asset_bundle + ".zip" from the copied
            // directory; contents are extracted beside it, and asset_bundle without the suffix is
            // what PreviewHandler receives.
            unzip(asset_bundle + ".zip", bundle_path);
        } catch (IOException e) {
            Log.e("CvServiceImp", "Failed to prepare beauty assets at " + bundle_path, e);
        }

        FuCameraGlobal.init(context);
        SearchManager searchManager = new SearchManager();

        DetectorManager detectorManager = new DetectorManager();
        // Feature and cluster managers share the same detector instance.
        FeatureManager featureManager = new FeatureManager(detectorManager);
        ClusterManager clusterManager = new ClusterManager(detectorManager);

        ClusterDbManager clusterDbManager = new ClusterDbManager(context);
        // Kept as a field because start and release forward to it after construction.
        syncCluster = new SyncCluster(clusterDbManager, searchManager);
        ScanGallery scanGallery = new ScanGallery(featureManager,clusterDbManager,clusterManager,syncCluster);


        RenderManager renderManager = new RenderManager(context);
        CreationManager creationManager = new CreationManager(context);
        requestHandlers.put(Preview.Request.class, new PreviewHandler(context,renderManager,asset_bundle,creationManager));
        requestHandlers.put(Creation.Request.class, new CreationHandler(context, creationManager));
        requestHandlers.put(Feature.Request.class, new FeatureHandler(context, featureManager));
        requestHandlers.put(Scan.Request.class, new ScanHandler(context, searchManager));
        requestHandlers.put(Cluster.Request.class, new ClusterHandler(context,clusterDbManager,scanGallery,syncCluster));
        requestHandlers.put(RenderView.Request.class, new RenderViewHandler(context, renderManager));

    }

    @SuppressWarnings({"unchecked", "TypeParameterHidesVisibleType"})
    @Override
    public <Controller extends IController> Controller execute(IRequest<?, Controller> request) {
        // The unchecked cast relies on each handler returning the controller type that its request
        // class declares in IRequest<?, Controller>.
        return (Controller) requestHandlers.get(request.getClass()).handle(request);
    }

    @Override
    public void release() {
        syncCluster.release();
    }

    @Override
    public void start() {
        syncCluster.start();
    }


    /**
     * Extracts every entry under targetDir and overwrites files that already exist; each read loop
     * stops at -1, which marks the end of the current entry, and the next getNextEntry moves on to
     * the following one.
     */
    private static void unzip(String zipFile, String targetDir) throws IOException {
        try (ZipInputStream inputStream = new ZipInputStream(new FileInputStream(zipFile))) {
            ZipEntry zipEntry;

            while ((zipEntry = inputStream.getNextEntry()) != null) {
                String name = zipEntry.getName();

                if (zipEntry.isDirectory()) {
                    // Directory entry names end in '/', which is stripped before mkdirs, e.g.
                    // "res/" becomes targetDir/res.
                    name = name.substring(0, name.length() - 1);
                    File file = new File(targetDir + File.separator + name);
                    file.mkdirs();
                } else {
                    File file = new File(targetDir + File.separator + name);
                    // Parent directories are created here because a file entry may come before its
                    // directory entry, or have none.
                    if (!file.exists()) {
                        file.getParentFile().mkdirs();
                        file.createNewFile();
                    }

                    try (FileOutputStream fos = new FileOutputStream(file)) {
                        int len;
                        byte[] buffer = new byte[1024];
                        while ((len = inputStream.read(buffer)) != -1) {
                            fos.write(buffer, 0, len);
                            fos.flush();
                        }
                    }
                }
            }
        }
    }

    /**
     * Recurses through the asset tree. An empty listing is treated as a file and copied byte for
     * byte to targetPath. Otherwise targetPath is made a directory and each child is copied, e.g.
     * "beauty" holding "x.zip" copies "beauty/x.zip" to targetPath/x.zip.
     */
    private static void copyAssets(Context context, String rootName, String targetPath) throws IOException {
        String[] files = context.getAssets().list(rootName);
        if (files.length <= 0) {
            try (InputStream inputStream = context.getAssets().open(rootName);
                 FileOutputStream fos = new FileOutputStream(new File(targetPath))) {
                int count;
                byte[] buffer = new byte[1024];
                while ((count = inputStream.read(buffer)) != -1) {
                    fos.write(buffer, 0, count);
                }
                fos.flush();
            }
        } else {
            new File(targetPath).mkdirs();
            for (String file : files) {
                copyAssets(context, rootName + "/" + file, targetPath + "/" + file);
            }
        }
    }

}
