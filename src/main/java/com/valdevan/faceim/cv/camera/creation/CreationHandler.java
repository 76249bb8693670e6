/*
 * Serves a creation request by laying capture controls over the camera fragment, previewing the
 * captured file, and handing its path to the request's callback once the user confirms. handle
 * fails with code 1 and returns null when the presenter is not alive. Otherwise an InnerHandler
 * inflates a permission panel and a CreationLayout, routes the layout's callbacks to
 * CreationManager for image capture and for video start and stop, and adds both views as decor
 * views. When a file is ready, showPreview pauses the camera and overlays a CreationPreviewLayout.
 * Confirm delivers the path and finishes the fragment. Back removes the preview, resumes the
 * camera and deletes the file on a worker thread. Capture and recording errors reach the callback
 * as onFailure(-1).
 */
package com.valdevan.faceim.cv.camera.creation;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.valdevan.faceim.cv.R;
import com.valdevan.faceim.cv.RequestHandler;
import com.valdevan.faceim.cv.camera.CvFragmentDelegate;
import com.valdevan.faceim.cv.camera.CvPresenter;
import com.valdevan.faceim.service.cv.Creation;
import com.valdevan.faceim.service.cv.ICvService;
import com.valdevan.faceim.service.measure.MeasureService;
import com.valdevan.faceim.service.threadpool.ThreadPoolService;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;

public class CreationHandler extends RequestHandler {

    /**
     * These values are compared with request.type and passed to showPreview and
     * CreationPreviewLayout. CreationButton additionally accepts 2.
     */
    public static final int TYPE_IMAGE = 0;
    public static final int TYPE_VIDEO = 1;
    private static final String TAG = "CreationHandler";
    private CreationManager creationManager;

    public CreationHandler(Context context, CreationManager manager) {
        super(context);
        creationManager = manager;
    }

    @Override
    public ICvService.IController handle(ICvService.IRequest request) {
        // The cast assumes every request routed here is a Creation.Request; any other type throws
        // ClassCastException.
        final Creation.Request expressionRequest = (Creation.Request) request;
        final Creation.ICallback callback = expressionRequest.getCallback();

        final CvFragmentDelegate fragmentDelegate = CvFragmentDelegate.getInstance();
        CvPresenter presenter = fragmentDelegate.getPresenter();
        if (!presenter.isAlive()) {
            callback.onFailure(1);
            return null;
        }

        InnerHandler innerHandler = new InnerHandler(context,
                expressionRequest,
                fragmentDelegate,
                creationManager);
        innerHandler.start();

        return new Creation.IController() {

        };
    }

    /**
     * One instance per request. It owns the overlay views and the callbacks, and it keeps them
     * alive through the listeners it registers.
     */
    private static class InnerHandler {

        /**
         * Bound to the main looper, so work posted from the preview's image-load callback runs on
         * the UI thread.
         */
        private final Handler mHandler = new Handler(Looper.getMainLooper());

        private final Context context;
        private final Creation.Request request;
        private final CvPresenter presenter;
        private final CvFragmentDelegate fragmentDelegate;
        private final Creation.ICallback callback;
        private final CreationManager creationManager;

        /**
         * Assigned in start. The video error path and the preview buttons use it, so start must
         * run before any of them.
         */
        private CreationLayout creationLayout;
        private View permissionView;

        private InnerHandler(Context context,
                             Creation.Request request,
                             CvFragmentDelegate fragmentDelegate,
                             CreationManager creationManager) {
            this.context = context;
            this.request = request;
            this.fragmentDelegate = fragmentDelegate;
            this.creationManager = creationManager;

            presenter = fragmentDelegate.getPresenter();
            callback = request.getCallback();
        }

        private void start() {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            permissionView = layoutInflater.inflate(R.layout.permission_check,
                    null,
                    false);

            // This only hides the permission panel; the camera fragment stays open.
            permissionView.findViewById(R.id.ib_back).setOnClickListener(mView -> {
                permissionView.setVisibility(View.GONE);
            });
            permissionView.findViewById(R.id.tv_permission).setOnClickListener(v -> onPermissionClick());


            // record layout
            creationLayout = (CreationLayout) layoutInflater.inflate(R.layout.creation_layout,
                    null,
                    false);
            // setType and setCallback rely on onFinishInflate having already found the button,
            // which inflate guarantees.
            creationLayout.setType(request.type);
            creationLayout.setCallback(new CreationLayout.ICallback() {
                @Override
                public void onBack() {
                    fragmentDelegate.finish();
                }

                @Override
                public boolean canStart() {
                    // canStart is called from the long press. Without audio permission it starts
                    // the runtime request and returns false, so the button never enters recording
                    // and the user must long-press again after granting. A denial reveals the
                    // permission panel.
                    boolean hasAudioPermission = AndPermission.hasPermissions(permissionView.getContext()
                            , Manifest.permission.RECORD_AUDIO);


                    if (!hasAudioPermission) {
                        AndPermission.with(permissionView.getContext())
                                .runtime()
                                .permission(Manifest.permission.RECORD_AUDIO)
                                .onGranted(permissions -> {

                                })
                                .onDenied(permissions -> {
                                    permissionView.setVisibility(View.VISIBLE);
                                })
                                .start();
                        return false;
                    }

                    // This also returns false when CreationManager is missing storage or audio
                    // permission, which leaves the button idle as well.
                    return startVideoRecording();
                }

                @Override
                public void onStop() {
                    stopCreation();
                }

                @Override
                public void onCaptureClick() {
                    startImageCapture();
                }
            });

            // The control strip spans the full width, is 110dp tall, is pinned to the bottom, and
            // sits 45dp above the bottom edge.
            FrameLayout.LayoutParams creationLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    MeasureService.getInstance().dpToPx(110));
            creationLayoutParams.gravity = Gravity.BOTTOM;
            creationLayoutParams.bottomMargin = MeasureService.getInstance().dpToPx(45);

            fragmentDelegate.addDecorView(creationLayout,
                    creationLayoutParams);

            FrameLayout.LayoutParams previewLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            // Added after the control strip, so the full-screen permission panel stacks above it.
            fragmentDelegate.addDecorView(permissionView, previewLayoutParams);
        }


        private void onPermissionClick() {
            // Despite its name, this flag is true when RECORD_AUDIO has been permanently denied.
            // In that case a runtime prompt cannot appear, so the app's system settings page is
            // opened instead.
            boolean hasAudioPermission = AndPermission.hasAlwaysDeniedPermission(permissionView.getContext()
                    , Manifest.permission.RECORD_AUDIO);

            if (hasAudioPermission) {
                Intent localIntent = new Intent();
                localIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                localIntent.setData(Uri.fromParts("package", context.getPackageName(), null));
                // If no activity can handle the settings intent, the exception is printed and the
                // tap does nothing.
                try {
                    context.startActivity(localIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }


            } else {
                // If the permission is not permanently denied, the runtime prompt is shown again,
                // and a grant hides the panel.
                AndPermission.with(context)
                        .runtime()
                        .permission(Manifest.permission.RECORD_AUDIO)
                        .onGranted(permissions ->  permissionView.setVisibility(View.GONE))
                        .onDenied(permissions -> {

                        })
                        .start();
            }
        }

        private void startImageCapture() {
            // needStorage is true, so the manager saves a JPEG and onSaved delivers its path on
            // the main thread, which leads to the preview.
            creationManager.captureImage(true, request.keepOriginal, presenter, new CreationManager.ICaptureCallback() {
                @Override
                public void onCapture(Bitmap bitmap, int rotation) {

                }

                @Override
                public void onSaved(String image) {
                    showPreview(image, TYPE_IMAGE);
                }

                @Override
                public void onError() {
                    callback.onFailure(-1);
                }
            });
        }

        private boolean startVideoRecording() {

            return creationManager.startVideo(presenter, request.keepOriginal, new CreationManager.IVideoCallback() {
                @Override
                public void onSuccess(String video) {
                    showPreview(video, TYPE_VIDEO);
                }

                @Override
                public void onError() {
                    callback.onFailure(-1);
                    // Resets the button to idle, so a failed recording can be retried immediately.
                    creationLayout.clear();
                    Toast.makeText(context,context.getResources().getString(R.string.record_error) , Toast.LENGTH_SHORT).show();
                }
            });
        }

        private void stopCreation() {
            // Reached through CreationButton.stopRecording via onStop. The finished file then
            // arrives through onSuccess in startVideoRecording.
            creationManager.stopVideo(presenter);
        }


        private void showPreview(final String path, final int type) {
            // Pausing the camera and then ignoring lifecycle events keeps the camera paused while
            // the preview is shown. The back button undoes these two steps in reverse order.
            presenter.onPause();
            presenter.setIgnoreLifecycle(true);

            LayoutInflater layoutInflater = LayoutInflater.from(context);
            final CreationPreviewLayout previewLayout;

            FrameLayout.LayoutParams previewLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);

            // The type is validated before anything is inflated or added, so an unknown type
            // leaves the view tree unchanged.
            if (type != TYPE_IMAGE && type != TYPE_VIDEO) {
                throw new RuntimeException();
            }
            previewLayout = (CreationPreviewLayout) layoutInflater.inflate(R.layout.preview_layout, null, false);

            // The runnable fires once Glide has set the loaded image. clearColor is posted so that
            // it runs on the main thread.
            previewLayout.showPreview(path, type, new Runnable() {
                @Override
                public void run() {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            presenter.clearColor();
                        }
                    });
                }
            });
            previewLayout.setOnConfirmClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // After delivering the path, the fragment is finished and the presenter
                    // destroyed, so the camera is not used again for this request.
                    if (type == TYPE_IMAGE) {
                        callback.onImageCreated(path);
                    } else {
                        callback.onVideoCreated(path);
                    }

                    fragmentDelegate.finish();
                    presenter.destroy();
                }
            });
            previewLayout.setOnBackClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reverses the steps of showPreview. setShow(true) also resets the capture
                    // button to its first frame.
                    fragmentDelegate.removeDecorView(previewLayout);
                    fragmentDelegate.setPreviewVisible(true);
                    creationLayout.setShow(true);
                    presenter.setIgnoreLifecycle(false);
                    presenter.onResume();

                    // The rejected file is deleted off the main thread. The existence and isFile
                    // checks keep a missing path or a directory from being touched.
                    ThreadPoolService.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            File file = new File(path);
                            if (file.exists() && file.isFile()) {
                                file.delete();
                            }
                        }
                    });
                }
            });


            // Added last, so the preview sits above the camera controls. The camera preview is
            // hidden, and the control strip becomes INVISIBLE, which keeps its space in the
            // layout.
            fragmentDelegate.addDecorView(previewLayout, previewLayoutParams);
            fragmentDelegate.setPreviewVisible(false);
            creationLayout.setShow(false);
        }

    }
}
