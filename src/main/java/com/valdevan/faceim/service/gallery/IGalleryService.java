package com.valdevan.faceim.service.gallery;

import android.app.Activity;
import android.view.ViewGroup;

import java.util.List;

public interface IGalleryService {

    IController open(IRequest request);

    void loadLocal(Activity activity, ILoadLocalCallback callback);

    interface IController {
    }

    interface IRequest {
        /** true: the picker runs in its own activity; false: its layout is built on getActivity(). */
        boolean isStartActivity();

        Activity getActivity();

        ICallback getCallback();

        /** Bits: 1 images, 2 videos. */
        int getContentType();
    }

    interface ICallback {
        void onViewReady(ViewGroup parent);

        void onCancel();
    }

    /** Images are delivered first, then videos; a refused storage permission ends with onPermissionDenied. */
    interface ILoadLocalCallback {
        void onImagesLoaded(List<MediaData> items);

        void onVideosLoaded(List<MediaData> items);

        void onPermissionDenied();
    }
}
