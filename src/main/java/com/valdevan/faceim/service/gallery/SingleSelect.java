/*
 * Builds a request to pick one item and opens it through GalleryService's delegate; the chosen
 * item or path comes back on the request's callback.
 */
package com.valdevan.faceim.service.gallery;

import android.app.Activity;

/**
 * Picks one image or video in the gallery activity, optionally cropped to a square first.
 */
public class SingleSelect {

    public interface ICallback extends IGalleryService.ICallback {
        void onMediaSelected(MediaData mediaData, int extra);

        void onPathSelected(String path, int extra);

        /** Called with -1 when the cropped picture could not be saved. */
        void onItemChosen(int extra);
    }

    public static class Request implements IGalleryService.IRequest {
        public boolean cropAfterSelect;
        public boolean finishOnSelect = true;
        public boolean startActivity = true;
        public Activity activity;
        /**
         * Unlike the other fields it is private and has a setter; it defaults to 3, which means
         * both images and videos.
         */
        private int mediaType = 3;
        private final ICallback callback;

        /**
         * The constructor is private, so requests come only from create.
         */
        private Request(ICallback callback) {
            this.callback = callback;
        }

        public static Request create(ICallback callback) {
            return new Request(callback);
        }

        /** Bits: 1 images, 2 videos. */
        public void setMediaType(int mediaType) {
            this.mediaType = mediaType;
        }

        /**
         * This throws NullPointerException if no gallery delegate is set, because GalleryService
         * forwards the call without a check.
         */
        public IGalleryService.IController execute() {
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
            // The gallery receives this as the content-type bits, so setMediaType(2), for example,
            // shows videos only.
            return mediaType;
        }
    }
}
