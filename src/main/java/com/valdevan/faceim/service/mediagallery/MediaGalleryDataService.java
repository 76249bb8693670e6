/*
 * Singleton that forwards the gallery listener and data updates to a delegate that can be
 * installed and later removed with clearDelegate.
 */
package com.valdevan.faceim.service.mediagallery;

public class MediaGalleryDataService implements IMediaGalleryDataService {
    private static MediaGalleryDataService instance = new MediaGalleryDataService();
    private IMediaGalleryDataService delegate;
    public static MediaGalleryDataService getInstance() {
        return instance;
    }

    public void setDelegate(IMediaGalleryDataService delegate) {
        this.delegate = delegate;
    }

    private MediaGalleryDataService() {

    }

    @Override
    public void setLoaderListener(OnChatLoaderListener listener) {
        delegate.setLoaderListener(listener);
    }

    @Override
    public void updateData(Object m) {
        // Only this method tolerates a missing delegate: after clearDelegate updates are dropped
        // silently, while setLoaderListener would throw NullPointerException.
        if (delegate != null){
            delegate.updateData(m);
        }
    }

    public void clearDelegate (){
        delegate = null;
    }
}
