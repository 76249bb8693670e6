/*
 * Routes a feature request to FeatureManager by source type and hands the detected heads to the
 * request's callback. The work runs either inline or on the shared thread pool.
 */
package com.valdevan.faceim.cv.cluster;

import android.content.Context;

import com.valdevan.faceim.cv.RequestHandler;
import com.valdevan.faceim.service.cv.Feature;
import com.valdevan.faceim.service.cv.HeadInfo;
import com.valdevan.faceim.service.cv.ICvService;
import com.valdevan.faceim.service.threadpool.ThreadPoolService;

import java.util.ArrayList;
import java.util.List;

public class FeatureHandler extends RequestHandler {
    private static final String TAG = "FeatureHandler";

    private final FeatureManager featureManager;

    public FeatureHandler(Context context, FeatureManager featureManager) {
        super(context);
        this.featureManager = featureManager;
    }

    /**
     * Returns an empty controller at once. For async requests, detection may still be running and
     * the callback then fires later on a pool thread.
     */
    @Override
    public ICvService.IController handle(final ICvService.IRequest r) {
        final Feature.Request request = (Feature.Request) r;
        if (request.async) {
            ThreadPoolService.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    processRequest(request);
                }
            });
        } else {
            processRequest(request);
        }
        return new Feature.IController() {
        };
    }

    /**
     * Synchronized so that requests through this handler run one at a time against FeatureManager,
     * whose reused bitmap and detector mode carry over between calls. Type 1 uses the request
     * bitmap, 0 the camera preview and 2 a file path. Any other type reports an empty list.
     */
    private synchronized void processRequest(Feature.Request request) {
        List<HeadInfo> heads = new ArrayList<>();
        if (request.type == 1) {
            heads = featureManager.detect(request.bitmap, 0, false, null, 0);
        } else if (request.type == 0) {
            heads = featureManager.detectFromCamera();
        } else if (request.type == 2) {
            heads = featureManager.detectFromFile(request.path);
        }

        ((Feature.ICallback) request.getCallback()).onHeadsDetected(heads);
    }
}
