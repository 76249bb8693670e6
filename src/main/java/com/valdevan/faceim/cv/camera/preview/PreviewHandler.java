/*
 * Opens a camera preview for a service request and gives the caller a controller for it. handle
 * optionally checks storage permission, then openPreview sets up the shared presenter and fragment
 * delegate from the request, may launch CvActivity, and binds a Callback. The Callback passes
 * presenter events on to the caller's callback and posts face-overlay updates to the main thread.
 * The first face rect from Callback.onFaces is stored in the Controller, and setCaptureCallback
 * does nothing until one has arrived. The Controller also binds person effects onto the preview
 * and manages monitors.
 */
package com.valdevan.faceim.cv.camera.preview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.valdevan.faceim.cv.R;
import com.valdevan.faceim.cv.RequestHandler;
import com.valdevan.faceim.cv.camera.CvActivity;
import com.valdevan.faceim.cv.camera.CvFragmentDelegate;
import com.valdevan.faceim.cv.camera.CvPresenter;
import com.valdevan.faceim.cv.camera.RectChecker;
import com.valdevan.faceim.cv.camera.creation.CreationManager;
import com.valdevan.faceim.cv.render.RenderManager;
import com.valdevan.faceim.service.cv.Cluster;
import com.valdevan.faceim.service.cv.Face;
import com.valdevan.faceim.service.cv.HeadBitmapTool;
import com.valdevan.faceim.service.cv.ICvFragment;
import com.valdevan.faceim.service.cv.ICvService;
import com.valdevan.faceim.service.cv.PersonMediaInfo;
import com.valdevan.faceim.service.cv.Preview;
import com.valdevan.faceim.service.threadpool.ThreadPoolService;
import com.yanzhenjie.permission.AndPermission;

public class PreviewHandler
extends RequestHandler {
    private final RenderManager renderManager;
    private final CreationManager creationManager;
    /**
     * One main-looper handler shared by every instance. It returns the default-face effect and the
     * cropped capture result to the main thread.
     */
    private static final Handler sHandler = new Handler(Looper.getMainLooper());
    /**
     * Passed to setEffectPath on every presenter this handler configures.
     */
    private final String bindKey;

    public PreviewHandler(Context context, RenderManager renderManager, String bindKey, CreationManager creationManager) {
        super(context);
        this.renderManager = renderManager;
        this.bindKey = bindKey;
        this.creationManager = creationManager;
    }

    @Override
    public ICvService.IController handle(ICvService.IRequest request) {
        Preview.Request previewRequest = (Preview.Request)request;
        // When requireStoragePermission is false no permission check is made at all. When it is
        // true and the permission is held, both branches reach openPreview the same way.
        if (previewRequest.requireStoragePermission) {
            if (!AndPermission.hasPermissions(this.context, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                // Ask for storage access first; the preview is not opened on this call
                AndPermission.with(this.context).runtime().permission("android.permission.WRITE_EXTERNAL_STORAGE").start();
                // The permission request is started but not awaited, so the caller gets no
                // controller and a later request is needed to open the preview.
                return null;
            }
            return this.openPreview(previewRequest);
        }
        return this.openPreview(previewRequest);
    }

    /**
     * Returns null instead of a controller in two cases: when a live preview exists and
     * replaceLivePreview is false (state 0 is reported), or when it falls through from handle() without
     * permission. Otherwise it configures the presenter, binds a new Callback and returns the
     * Controller.
     */
    private Preview.IController openPreview(Preview.Request request) {
        int type = request.type;
        CvFragmentDelegate cvFragmentDelegate = CvFragmentDelegate.getInstance();
        CvPresenter cvPresenter = cvFragmentDelegate.getPresenter();
        Preview.ICallback previewCallback = request.getCallback();
        // A live presenter is either left running, with state 0 reported to the caller, or
        // destroyed and replaced, depending on replaceLivePreview.
        if (cvPresenter.isAlive()) {
            if (!request.replaceLivePreview) {
                previewCallback.onStateChanged(0);
                return null;
            }
            cvPresenter.destroy();
            // The delegate and presenter are looked up again after destroy, so the settings below
            // go to whatever getInstance returns now and not to the destroyed presenter.
            cvFragmentDelegate = CvFragmentDelegate.getInstance();
            cvPresenter = cvFragmentDelegate.getPresenter();
        }
        cvPresenter.setFrontCamera(request.frontCamera);
        cvPresenter.setKeepLastFrame(request.keepLastFrame);
        cvPresenter.setEffectPath(this.bindKey);
        cvFragmentDelegate.setBackButtonVisible(request.backButtonVisible);
        cvFragmentDelegate.setSwitchCameraVisible(request.switchCameraVisible);
        // Only TYPE_BATCH starts CvActivity here. Other types only configure the presenter and
        // delegate.
        if (type == Preview.Request.TYPE_BATCH) {
            Intent intent = new Intent();
            intent.setClass(this.context, CvActivity.class);
            // Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called from a
            // non-Activity context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.context.startActivity(intent);
        }
        // The Controller is built before the Callback because the Callback hands this exact
        // Controller to the caller. bind comes last, so events arrive only after all settings
        // above are applied.
        Controller controller = new Controller(this.context, cvFragmentDelegate, cvPresenter, this.renderManager, this.creationManager);
        Callback callback = new Callback(controller, previewCallback, cvFragmentDelegate, request);
        cvPresenter.bind(callback);
        return controller;
    }

    private static class Controller
    implements Preview.IController {
        private final CvFragmentDelegate fragment;
        /**
         * The latest non-null face rect reported by Callback.onFaces. setCaptureCallback reads it
         * to choose the crop area.
         */
        private Rect faceRect;
        private final Context context;
        private final CreationManager creationManager;
        private final CvPresenter presenter;
        private final RenderManager renderManager;

        private Controller(Context context, CvFragmentDelegate cvFragmentDelegate, CvPresenter cvPresenter, RenderManager renderManager, CreationManager creationManager) {
            this.context = context;
            this.fragment = cvFragmentDelegate;
            this.presenter = cvPresenter;
            this.renderManager = renderManager;
            this.creationManager = creationManager;
        }

        /**
         * A null rect is ignored, so a frame with no faces keeps the previous face. Once set, the
         * field is never cleared.
         */
        private void setFaceRect(Rect rect) {
            if (rect != null) {
                this.faceRect = rect;
            }
        }

        @Override
        public ICvFragment getCvFragment() {
            return this.fragment;
        }

        @Override
        public void attachView(View view) {
            this.fragment.addDecorView(view, null);
        }

        @Override
        public void bindPerson(final String personKey, final PersonMediaInfo personMediaInfo) {
            // The current render view is detached before the new effect is loaded on a pool
            // thread.
            this.renderManager.detachView();
            ThreadPoolService.getInstance().execute(new Runnable(){

                @Override
                public void run() {
                    if (personMediaInfo == null) {
                        // No person given: fall back to the bundled default face
                        sHandler.post(new Runnable(){

                            @Override
                            public void run() {
                                // This runs on sHandler, so the default-face drawable is loaded
                                // and applied on the main thread.
                                Bitmap bitmap = RenderManager.drawableToBitmap(Controller.this.context.getDrawable(R.drawable.default_face));
                                Controller.this.presenter.setEffect(personKey, bitmap);
                            }
                        });
                        return;
                    }
                    // On success the bitmap is copied to an immutable ARGB_8888 bitmap before
                    // setEffect, on whatever thread requestFusion calls back. On failure the
                    // effect is left unchanged.
                    personMediaInfo.requestFusion(1, new Cluster.IFusionCallback(){

                        @Override
                        public void onSuccess(String fusionId, String fusionInfo, Bitmap bitmap) {
                            Controller.this.presenter.setEffect(personKey, bitmap.copy(Bitmap.Config.ARGB_8888, false));
                        }

                        @Override
                        public void onFailure(int code) {
                        }
                    });
                }
            });
        }

        @Override
        public void setCaptureCallback(final Preview.ICaptureCallback captureCallback) {
            // If no face has been detected yet, the method returns and captureCallback is never
            // called, neither for success nor for failure.
            if (this.faceRect == null) {
                return;
            }
            // The rect is copied so the crop uses the face as it was when capture began, even if
            // the stored Rect object is changed later.
            final Rect rect = new Rect(this.faceRect);
            this.creationManager.captureImage(false, false, this.presenter, new CreationManager.ICaptureCallback(){

                @Override
                public void onCapture(final Bitmap bitmap, final int rotation) {
                    // The preview is restarted at once, before the crop runs on a pool thread.
                    // onError restarts it too.
                    Controller.this.presenter.startPreview();
                    ThreadPoolService.getInstance().execute(new Runnable(){

                        @Override
                        public void run() {
                            Bitmap cropped;
                            Point point = Controller.this.presenter.getPreviewSize();
                            // Map the face rect from preview coordinates to the captured image
                            float scale = (float)bitmap.getWidth() / (float)point.x;
                            Rect cropRect = new Rect();
                            cropRect.left = (int)(rect.left * scale);
                            cropRect.top = (int)(rect.top * scale);
                            cropRect.right = (int)(rect.right * scale);
                            cropRect.bottom = (int)(rect.bottom * scale);
                            // expandRect changes cropRect in place, using the full image size and
                            // the capture rotation, before the crop is cut.
                            HeadBitmapTool.expandRect(cropRect, new Point(bitmap.getWidth(), bitmap.getHeight()), 0.5f, 0.5f, rotation, 0.5f);
                            // createBitmap requires the crop rect to lie inside the captured
                            // bitmap.
                            Bitmap result = cropped = Bitmap.createBitmap(bitmap, cropRect.left, cropRect.top, cropRect.width(), cropRect.height());
                            // A non-zero rotation rotates the crop into a new bitmap by that many
                            // degrees. For example, 90 swaps its width and height.
                            if (rotation != 0) {
                                Matrix matrix = new Matrix();
                                matrix.setRotate(rotation);
                                result = Bitmap.createBitmap(cropped, 0, 0, cropped.getWidth(), cropped.getHeight(), matrix, false);
                            }
                            final Bitmap head = result;
                            // A successful capture is delivered on the main thread. onError calls
                            // onCaptureFailed on whatever thread CreationManager uses.
                            sHandler.post(new Runnable(){

                                @Override
                                public void run() {
                                    captureCallback.onCapture(head);
                                }
                            });
                        }
                    });
                }

                @Override
                public void onError() {
                    Controller.this.presenter.startPreview();
                    captureCallback.onCaptureFailed();
                }

                @Override
                public void onSaved(String path) {
                }
            });
        }

        @Override
        public void addMonitor(Preview.IMonitor monitor) {
            this.presenter.addMonitor(monitor);
        }

        @Override
        public void removeMonitor(Preview.IMonitor monitor) {
            this.presenter.removeMonitor(monitor);
        }

        @Override
        public void destroy() {
            // This destroys the same presenter that openPreview destroys when replacing a live
            // preview.
            this.presenter.destroy();
        }
    }

    /**
     * Wraps the caller's ICallback and forwards each event. It adds overlay handling and swaps in
     * its own Controller.
     */
    private static class Callback
    extends Preview.DefaultCallback {
        private final CvFragmentDelegate fragmentDelegate;
        private final Controller controller;
        private final Preview.ICallback callback;
        /**
         * Only read and written inside runnables on the main handler, so the display options are
         * applied by the first face update that runs.
         */
        private boolean initialized = false;
        private final Handler handler;
        /**
         * Written by onFaces and read by onDetecting. The field only ever holds the most recent
         * update, and earlier posted ones stay queued.
         */
        private volatile Runnable pendingUpdate;
        private final Preview.Request request;

        private Callback(Controller controller, Preview.ICallback callback, CvFragmentDelegate cvFragmentDelegate, Preview.Request request) {
            this.controller = controller;
            this.callback = callback;
            this.fragmentDelegate = cvFragmentDelegate;
            this.request = request;
            // Each Callback has its own handler, so removeCallbacksAndMessages(null) cancels only
            // this callback's queued updates and never the shared sHandler's posts.
            this.handler = new Handler(Looper.getMainLooper());
            // The RectChecker singleton's monitor is set to the current presenter. Each new
            // Callback replaces the previous one.
            RectChecker.getInstance().setMonitor(cvFragmentDelegate.getPresenter());
        }

        @Override
        public void onControllerReady(boolean frontCamera, Preview.IController controller) {
            // The controller passed in by the presenter is ignored, so the caller always gets the
            // Controller from openPreview.
            this.callback.onControllerReady(frontCamera, this.controller);
        }

        @Override
        public void onStateChanged(int state) {
            this.callback.onStateChanged(state);
        }

        @Override
        public void onDetecting(boolean detecting) {
            this.callback.onDetecting(detecting);
            if (!detecting) {
                // Every face update still queued on this handler is cancelled here. Passing nulls
                // then clears the face overlay.
                if (this.pendingUpdate != null) {
                    // pendingUpdate is never reset to null, so after the first onFaces this check
                    // always passes.
                    this.handler.removeCallbacksAndMessages(null);
                }
                this.fragmentDelegate.updateFaces((Rect[])null, (float[])null);
            }
        }

        @Override
        public void onRelease() {
            this.callback.onRelease();
        }

        @Override
        public void onFaces(Face[] faces) {
            // The one-element wrappers let the runnable capture final references while the inner
            // arrays are replaced. Any other resultType leaves both empty, so the overlay clears
            // and faceRect stays unchanged.
            Rect[][] rects = new Rect[][]{new Rect[0]};
            final float[][] rolls = new float[][]{new float[0]};
            // An empty faces array leaves both arrays empty, so rect becomes null and faceRect
            // keeps its last value.
            if (faces.length != 0) {
                if (this.request.resultType == Preview.Request.RESULT_TYPE_FIRST_FACE) {
                    rects[0] = new Rect[]{faces[0].rect};
                    rolls[0] = new float[]{faces[0].roll};
                } else if (this.request.resultType == Preview.Request.RESULT_TYPE_ALL_FACES) {
                    rects[0] = new Rect[faces.length];
                    rolls[0] = new float[faces.length];
                    for (int i = 0; i < faces.length; ++i) {
                        rects[0][i] = faces[i].rect;
                        rolls[0][i] = faces[i].roll;
                    }
                }
            }
            // The first rect becomes the capture target for either result type. For example, with
            // RESULT_TYPE_ALL_FACES and 3 faces, the overlay gets 3 rects but faceRect is
            // faces[0].rect.
            Rect rect = rects[0].length == 0 ? null : rects[0][0];
            this.controller.setFaceRect(rect);
            // Every call posts a new runnable. Earlier ones still queued also run in order, unless
            // onDetecting(false) clears the queue first.
            this.pendingUpdate = new Runnable(){

                @Override
                public void run() {
                    // Apply the request's display options once, on the first detection
                    if (!initialized) {
                        fragmentDelegate.setFaceVisibleDelayed(request.showScanLine, 0L);
                        fragmentDelegate.setAutoScale(request.animateFaceRect);
                        fragmentDelegate.setShowTips(request.showHeadTips);
                        initialized = true;
                    }
                    fragmentDelegate.updateFaces(rects[0], rolls[0]);
                }
            };
            this.handler.post(this.pendingUpdate);
            // The caller is notified at once, on the calling thread, usually before the posted
            // overlay update has run.
            this.callback.onFaces(faces);
        }

        @Override
        public void onFacesCounted(Face[] faces, int count) {
            this.callback.onFacesCounted(faces, count);
        }

        @Override
        public void onPreviewTouched() {
            this.callback.onPreviewTouched();
            // The face visibility is applied again on every touch, not only on the first detection.
            this.fragmentDelegate.setFaceVisibleDelayed(this.request.showScanLine, 0L);
            // The rect animation starts after the visibility is reapplied, on every touch.
            this.fragmentDelegate.startRectAnimation();
        }

    }

}
