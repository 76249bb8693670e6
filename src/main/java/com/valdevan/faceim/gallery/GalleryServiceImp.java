/*
 * Entry point of the gallery service. open stores the request in GalleryPresenter, then either
 * starts GalleryActivity or builds the layout directly in the request's activity. loadLocalMedia
 * asks for storage permission if needed, then runs the image query and, once images are delivered,
 * the video query. As a result, onImagesLoaded comes before onVideosLoaded on the same callback.
 */
package com.valdevan.faceim.gallery;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.valdevan.faceim.service.gallery.IGalleryService;
import com.valdevan.faceim.service.gallery.MediaData;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

public class GalleryServiceImp implements IGalleryService {

    /**
     * Shared by every instance and by the static load methods.
     */
    private static final LocalPathLoader loader = new LocalPathLoader();
    private final Context mContext;

    public GalleryServiceImp(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public IController open(IRequest request) {
        boolean startActivity = request.isStartActivity();
        // Stored before the activity starts, because GalleryActivity reads it in initViews and
        // finishes when it is null.
        GalleryPresenter.getInstance().setRequest(request);
        if (startActivity) {
            Intent intent = new Intent();
            intent.setClass(mContext, GalleryActivity.class);
            // The constructor's context need not be an activity, and Android requires this flag to
            // start an activity from a non-activity context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } else {
            Activity activity = request.getActivity();
            // The built layout is not kept here; callers receive it through the request callback's
            // onViewReady.
            GalleryPresenter.getInstance().createLayout(activity);
        }
        // No controller is returned in either branch.
        return null;
    }

    @Override
    public void loadLocal(Activity activity, ILoadLocalCallback callback) {
        loadLocalMedia(activity, callback);
    }

    static void loadLocalMedia(final Activity activity, final ILoadLocalCallback callback) {
        // When the permission is already held, the query starts at once; otherwise it starts from
        // the grant callback. A denial is reported through onPermissionDenied, and no media
        // callback follows.
        if (!AndPermission.hasPermissions(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            AndPermission.with(activity)
                    .runtime()
                    .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {
                            // Storage permission are allowed.
                            loadImages(activity, callback);
                        }
                    })
                    .onDenied(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {
                            // Storage permission are not allowed.
                            callback.onPermissionDenied();
                        }
                    })
                    .start();
        } else {
            loadImages(activity, callback);
        }
    }

    private static void loadImages(final Activity activity, final ILoadLocalCallback callback) {
        final OnLoadImage onLoadImage = new OnLoadImage(callback, activity);
        loader.loadImages(activity, onLoadImage);
    }

    private static class OnLoadImage implements LocalPathLoader.IOnLoad {

        private final ILoadLocalCallback callback;
        private final Activity activity;


        private OnLoadImage(ILoadLocalCallback callback, Activity activity) {
            this.callback = callback;
            this.activity = activity;
        }

        @Override
        public void onLoaded(List<MediaData> items) {
            // Delivers images first, then starts the video query with the same callback, which
            // fixes the order of the two callbacks.
            callback.onImagesLoaded(items);
            loader.loadVideos(activity, new OnLoadVideo(callback));
        }
    }

    private static class OnLoadVideo implements LocalPathLoader.IOnLoad {

        private final ILoadLocalCallback callback;

        private OnLoadVideo(ILoadLocalCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onLoaded(List<MediaData> items) {
            callback.onVideosLoaded(items);
        }
    }
}
