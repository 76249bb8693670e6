/*
 * Feeds a fixed list of image paths to the media gallery. setLoaderListener turns each path into a
 * disabled bean whose position is its list index. It passes them all, with the starting index, to
 * the listener at once on the calling thread. updateData ignores what it receives.
 */
package com.valdevan.faceim.usersettings.profile;

import android.annotation.SuppressLint;

import com.valdevan.faceim.mediagallery.dataloader.ImageGalleryBean;
import com.valdevan.faceim.service.mediagallery.IMediaGalleryDataService;

import java.util.ArrayList;
import java.util.List;

public class ImageGalleryService implements IMediaGalleryDataService {

    private List<String> imagePaths = new ArrayList<>();
    private int currentIndex;

    /**
     * Copies the paths, so later changes to the caller's list do not reach the gallery.
     */
    ImageGalleryService(List<String> data, int currentIndex) {
        imagePaths.clear();
        imagePaths.addAll(data);
        this.currentIndex = currentIndex;
    }

    @SuppressLint("CheckResult")
    @Override
    public void setLoaderListener(OnChatLoaderListener listener) {

        List<ImageGalleryBean> imageGalleryBeans = new ArrayList<>();
        for (int i = 0; i < imagePaths.size(); i++) {
            ImageGalleryBean bean = new ImageGalleryBean(1, i, 0L, imagePaths.get(i), "", "");
            bean.setEnabled(false);
            imageGalleryBeans.add(bean);

        }


        listener.onDataLoaded(imageGalleryBeans, currentIndex);

    }

    @Override
    public void updateData(Object data) {

    }

}
