/*
 * Handles a scan request by attaching a camera preview monitor that starts a face search when
 * faces appear, when the face count drops to one, or when the preview is touched. Each search asks
 * for head features with a Feature request, sends them to SearchManager and reports results or
 * failure through the request's callback. The returned controller detaches the monitor.
 */
package com.valdevan.faceim.cv.cluster;

import android.content.Context;

import com.valdevan.faceim.cv.RequestHandler;
import com.valdevan.faceim.cv.camera.CvFragmentDelegate;
import com.valdevan.faceim.cv.camera.CvPresenter;
import com.valdevan.faceim.service.cv.Face;
import com.valdevan.faceim.service.cv.Feature;
import com.valdevan.faceim.service.cv.HeadInfo;
import com.valdevan.faceim.service.cv.ICvService;
import com.valdevan.faceim.service.cv.Preview;
import com.valdevan.faceim.service.cv.Scan;
import com.valdevan.faceim.service.cv.SearchUserInfo;

import java.util.ArrayList;
import java.util.List;

public class ScanHandler extends RequestHandler {
    private final SearchManager searchManager;

    private Preview.DefaultMonitor monitor;

    public ScanHandler(Context context, SearchManager searchManager) {
        super(context);
        this.searchManager = searchManager;
    }

    @Override
    public ICvService.IController handle(ICvService.IRequest request) {
        // The request is cast without a check, so it must be a Scan.Request.
        Scan.Request scanRequest = (Scan.Request)request;
        Scan.ICallback callback = scanRequest.getCallback();
        CvFragmentDelegate delegate = CvFragmentDelegate.getInstance();
        CvPresenter presenter = delegate.getPresenter();
        // With no live presenter the callback gets failure code 0 and no controller is returned.
        if (!presenter.isAlive()) {
            callback.onFailure(0);
            return null;
        }

        // remove monitor
        if (monitor != null) {
            // Only one monitor from this handler stays attached; a new request replaces the
            // previous one.
            presenter.removeMonitor(monitor);
        }

        // add default camera monitor.
        monitor = new Preview.DefaultMonitor() {
            private int faceCount = 0;
            // set when faces appear or the count drops to one; handled on the next counted frame.
            private boolean pendingCapture = false;

            @Override
            public void onFaces(Face[] faces) {
                if (faces.length == 0) {
                    faceCount = 0;
                    return;
                }
                // Face counts per call: 0 then 2 sets the flag, 2 then 3 does not, 3 then 1 sets
                // it, 1 then 1 does not.
                if (faceCount == 0 || faceCount > 1 && faces.length == 1) {
                    // request capture.
                    pendingCapture = true;
                }
                faceCount = faces.length;
            }

            @Override
            public void onFacesCounted(Face[] faces, int faceCount) {
                // The flag gives one search per trigger, started from the counted-frame callback
                // rather than from onFaces.
                if (pendingCapture) {
                    pendingCapture = false;
                    searchFeatures(callback, delegate);
                }
            }

            @Override
            public void onPreviewTouched() {
                // A search also runs on every touch of the preview, whatever faces are present.
                searchFeatures(callback, delegate);
            }
        };
        presenter.addMonitor(monitor);
        final Preview.DefaultMonitor addedMonitor = monitor;
        return new Scan.IController() {
            @Override
            public void cancel() {
                presenter.removeMonitor(addedMonitor);
                // The field is cleared only if no later handle call has replaced the monitor, so
                // cancelling an old controller keeps the newer monitor's reference.
                if (monitor == addedMonitor) {
                    monitor = null;
                }
            }
        };
    }

    /**
     * onScanStarted fires first; afterwards the callback gets results, a failure, or nothing at
     * all when no heads are detected.
     */
    private void searchFeatures(Scan.ICallback callback, CvFragmentDelegate delegate) {
        callback.onScanStarted();

        Feature.Request request = Feature.Request.create(new Feature.ICallback() {
            @Override
            public void onFailure(int errorCode) {
                callback.onFailure(errorCode);
            }

            @Override
            public void onHeadsDetected(List<HeadInfo> headInfoList) {
                // if no validate faces, do nothing.
                if (headInfoList.size() == 0) {
                    return;
                }

                // generate search request.
                List<float[]> features = new ArrayList<>();
                for (HeadInfo headInfo : headInfoList) {
                    // Features keep head order, and SearchManager returns one SearchUserInfo per
                    // feature in that order.
                    features.add(headInfo.features);
                }

                searchManager.search(SearchManager.SEARCH_TYPE, features, new SearchManager.ISearchCallback() {
                    @Override
                    public void onSuccess(List<SearchUserInfo> users) {
                        callback.onResults(users);
                        // The face is hidden again on both success and error.
                        delegate.setFaceVisibleDelayed(false, 0L);
                    }

                    @Override
                    public void onError() {
                        callback.onFailure(0);
                        delegate.setFaceVisibleDelayed(false, 0L);
                    }
                });
            }
        });
        // The controller is fetched but not kept.
        request.getController();
    }
}
