/*
 * Builds a request to pick several items and opens it through GalleryService, which passes it to
 * its delegate; the result comes back on the request's callback.
 */
package com.valdevan.faceim.service.gallery;

import android.app.Activity;

import java.util.List;

/**
 * Picks up to nine images or videos in the gallery activity, with a preview.
 */
public class MultiSelect {

    public interface ICallback extends IGalleryService.ICallback {
        void onConfirm(List<MediaData> mediaList);

        void onSelect(List<MediaData> selectedList, int position);

        void onDeselect(List<MediaData> selectedList, int position);
    }

    /**
     * The fields are public and the gallery reads them through the getters, so set them between
     * create and show.
     */
    public static class Request implements IGalleryService.IRequest {
        public String confirmText;
        public boolean finishOnConfirm = true;
        /**
         * The value 3 sets both bits, images and videos, while 1 limits the picker to images.
         */
        public int contentType = 3;
        public boolean startActivity = true;
        public Activity activity;
        private final ICallback callback;

        private Request(String confirmText, ICallback callback) {
            this.confirmText = confirmText;
            this.callback = callback;
        }

        public static Request create(String confirmText, ICallback callback) {
            return new Request(confirmText, callback);
        }

        /**
         * GalleryService's delegate must be set first, because open forwards the call without a
         * null check.
         */
        public IGalleryService.IController show() {
            return GalleryService.getInstance().open(this);
        }

        @Override
        public boolean isStartActivity() {
            return startActivity;
        }

        @Override
        public Activity getActivity() {
            return activity;
        }

        @Override
        public ICallback getCallback() {
            return callback;
        }

        @Override
        public int getContentType() {
            return contentType;
        }
    }
}
