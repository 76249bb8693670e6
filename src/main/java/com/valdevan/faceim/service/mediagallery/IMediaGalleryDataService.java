/*
 * Contract for feeding a gallery: a listener receives a loaded list and the index of the selected
 * item.
 */
package com.valdevan.faceim.service.mediagallery;

import java.util.List;

public interface IMediaGalleryDataService<T> {
    void setLoaderListener(OnChatLoaderListener listener);
    void updateData(Object m);

    interface OnChatLoaderListener<T> {
        void onDataLoaded(List<T> list, int indexSelected);
    }
}
