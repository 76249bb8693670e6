/*
 * Presenter for the gallery. start() registers itself with the view, createImageLoader returns a
 * loader built by SnapGlideWrap, and loadMediaList registers a listener on the
 * MediaGalleryDataService singleton. That listener forwards loaded lists to the view. Its
 * lifecycle callbacks do nothing.
 */
package com.valdevan.faceim.mediagallery.chatcommon.chatmediaview;

import android.content.Context;

import com.valdevan.faceim.mediagallery.dataloader.MediaGalleryBean;
import com.valdevan.faceim.mediagallery.imageloader.ChatImageLoader;
import com.valdevan.faceim.mediagallery.imageloader.SnapGlideWrap;
import com.valdevan.faceim.service.im.chat.ChatContent;
import com.valdevan.faceim.service.mediagallery.IMediaGalleryDataService;
import com.valdevan.faceim.service.mediagallery.MediaGalleryDataService;

import java.util.ArrayList;
import java.util.List;

public class SnapMediaGalleryPresenter implements SnapMediaGalleryContract.Presenter {
    private static final String TAG = "ChatMediaGalleryPresent";
    private SnapMediaGalleryContract.ViewI view;
    private ArrayList<ChatContent> chatContents = new ArrayList<>();


    public SnapMediaGalleryPresenter(SnapMediaGalleryContract.ViewI view) {
        this.view = view;
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void start() {
        // The activity calls this right after construction, which fills the activity's presenter
        // field before loadMediaList is called.
        view.setPresenter(this);
    }

    @Override
    public ChatImageLoader createImageLoader(Context context) {
        return SnapGlideWrap.createLoader(context);
    }

    @Override
    public void loadMediaList() {
        // Nothing is delivered here directly; the view is updated only when the data service calls
        // this listener.
        MediaGalleryDataService.getInstance().setLoaderListener(new IMediaGalleryDataService.OnChatLoaderListener() {
            @Override
            public void onDataLoaded(List list, int currentMessageIndex) {
                // Only the first element is type-checked, so an empty list or a list of other
                // types shows nothing. A List that is not an ArrayList would fail the cast with a
                // ClassCastException.
                if (list.size() > 0 && list.get(0) instanceof MediaGalleryBean) {
                    ArrayList<MediaGalleryBean> chatContents = (ArrayList<MediaGalleryBean>) list;
                    // currentMessageIndex becomes the page the pager opens on.
                    view.showMediaList(chatContents, currentMessageIndex);
                }
            }
        });
    }


}
