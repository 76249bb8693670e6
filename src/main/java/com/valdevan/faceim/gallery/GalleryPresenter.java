/*
 * Keeps the one pending gallery request and builds the gallery view for it. createLayout inflates
 * the layout, picks a holder by the request's exact class and wires it into a
 * MediaRecyclerAdapter. It then reports the view to the request's callback and loads local images
 * and videos, handing the wanted ones to the adapter. setRequest must run before createLayout.
 */
package com.valdevan.faceim.gallery;

import android.app.Activity;
import android.view.LayoutInflater;

import com.valdevan.faceim.gallery.multi.MultiHolder;
import com.valdevan.faceim.gallery.single.SingleHolder;
import com.valdevan.faceim.service.gallery.IGalleryService;
import com.valdevan.faceim.service.gallery.MediaData;
import com.valdevan.faceim.service.gallery.MultiSelect;
import com.valdevan.faceim.service.gallery.SingleSelect;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class GalleryPresenter {

    private static final GalleryPresenter INSTANCE = new GalleryPresenter();

    /**
     * Prototype holders keyed by request class. The lookup uses getClass(), so only these two
     * exact classes find an entry.
     */
    private static final Map<Class<? extends IGalleryService.IRequest>, IRequestHolder> holders;
    static {
        holders = new HashMap<>();
        holders.put(SingleSelect.Request.class, new SingleHolder());
        holders.put(MultiSelect.Request.class, new MultiHolder());
    }

    static GalleryPresenter getInstance() {
        return INSTANCE;
    }

    private GalleryPresenter() {
    }

    /**
     * Volatile, so a request written by GalleryServiceImp.open on one thread is seen by a later
     * read on another.
     */
    private volatile IGalleryService.IRequest request;

    void setRequest(IGalleryService.IRequest request) {
        this.request = request;
    }

    IGalleryService.IRequest getRequest() {
        return request;
    }

    GalleryLayout createLayout(Activity activity) {
        GalleryLayout layout = (GalleryLayout) LayoutInflater.from(activity).inflate(R.layout.gallery_layout, null, false);
        GalleryGridLayout gridLayout = layout.getGridLayout();
        final IGalleryService.IRequest loadRequest = request;
        IGalleryService.ICallback callback = request.getCallback();
        IRequestHolder holder =  holders.get(request.getClass()).createHolder(activity, request,layout);

        final MediaRecyclerAdapter adapter = new MediaRecyclerAdapter(holder);
        gridLayout.setAdapter(adapter);

        if (callback != null) {
            callback.onViewReady(layout);
        }

        // One list collects both results. Images always arrive first, because the video query
        // starts only after images are delivered.
        final List<MediaData> medias = new ArrayList<>();
        GalleryServiceImp.loadLocalMedia(activity, new IGalleryService.ILoadLocalCallback() {
            @Override
            public void onImagesLoaded(List<MediaData> items) {
                // content type bit 1: images
                if ((loadRequest.getContentType() & 1) != 0) {
                    medias.addAll(items);
                }
            }

            @Override
            public void onVideosLoaded(List<MediaData> items) {
                // content type bit 2: videos
                if ((loadRequest.getContentType() & 2) != 0) {
                    medias.addAll(items);
                    // Each query already returns newest first, and sorting by time descending
                    // merges the two lists. For example, image times 30 and 10 plus a video time
                    // of 20 become 30, 20, 10.
                    Collections.sort(medias, new Comparator() {
                        @Override
                        public int compare(Object o1, Object o2) {
                            return compareTime((MediaData) o1, (MediaData) o2);
                        }

                        public int compareTime(MediaData o1, MediaData o2) {
                            return Long.compare(o2.time, o1.time);
                        }
                    });
                }
                // Only this callback fills the adapter. Images therefore appear once the video
                // query has also finished, even when videos are not wanted.
                adapter.setItems(medias);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onPermissionDenied() {
            }
        });

        return layout;
    }
}
