package com.valdevan.faceim.mediagallery.utils;

import com.valdevan.faceim.mediagallery.dataloader.ImageGalleryBean;
import com.valdevan.faceim.mediagallery.dataloader.MediaGalleryBean;
import com.valdevan.faceim.mediagallery.imageloader.ImageLoaderArg;
import com.valdevan.faceim.service.mediagallery.MediaGalleryDataService;

/**
 * Keeps what the media viewer downloaded in the background.
 */
public final class SnapItemDataCalcHelper {

    private SnapItemDataCalcHelper() {
    }

    /**
     * An image page whose remote picture was saved to filePath records that file on its bean and
     * in the message it shows, so the next view is loaded locally.
     */
    public static void reloadWithParam(MediaGalleryBean bean, String filePath, ImageLoaderArg loaderArg) {
        if (!(bean instanceof ImageGalleryBean)) {
            return;
        }
        ((ImageGalleryBean) bean).setFilePath(filePath);
        loaderArg.filePath = filePath;
        MediaGalleryDataService.getInstance().updateData(bean);
    }
}
