/*
 * Declares the presenter and view for the gallery. The presenter supplies an image loader and
 * loads the media list asynchronously. The view receives the list together with the index of the
 * page to open first.
 */
package com.valdevan.faceim.mediagallery.chatcommon.chatmediaview;

import android.content.Context;

import com.valdevan.faceim.mediagallery.contract.IBasePresenter;
import com.valdevan.faceim.mediagallery.contract.IBaseView;
import com.valdevan.faceim.mediagallery.dataloader.MediaGalleryBean;
import com.valdevan.faceim.mediagallery.imageloader.ChatImageLoader;

import java.util.ArrayList;

public class SnapMediaGalleryContract {
    interface Presenter extends IBasePresenter {
        ChatImageLoader createImageLoader(Context context);

        void loadMediaList();
    }

    interface ViewI extends IBaseView<Presenter> {
        void showMediaList(ArrayList<MediaGalleryBean> dataList, int pos);
    }

}
