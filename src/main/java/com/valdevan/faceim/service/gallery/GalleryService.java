/*
 * Holds one process-wide IGalleryService and hands every open and load call to it unchanged.
 */
package com.valdevan.faceim.service.gallery;

import android.app.Activity;

/**
 * Singleton that forwards gallery calls to its delegate. Set the delegate first.
 */
public class GalleryService implements IGalleryService {
    private static final GalleryService INSTANCE = new GalleryService();

    public static GalleryService getInstance() {
        return INSTANCE;
    }

    private IGalleryService delegate;

    private GalleryService() {
    }

    /**
     * A later call replaces the delegate for all calls that follow.
     */
    public void setDelegate(IGalleryService delegate) {
        this.delegate = delegate;
    }

    @Override
    public IController open(IRequest request) {
        // There is no null check, so calling this before setDelegate throws NullPointerException.
        return delegate.open(request);
    }

    @Override
    public void loadLocal(Activity activity, ILoadLocalCallback callback) {
        delegate.loadLocal(activity, callback);
    }

    /**
     * This alias takes the same path as loadLocal.
     */
    public void loadLocalMedia(Activity activity, ILoadLocalCallback callback) {
        loadLocal(activity, callback);
    }
}
