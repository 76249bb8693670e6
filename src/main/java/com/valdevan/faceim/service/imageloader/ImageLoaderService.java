/*
 * Static front for image loading that forwards each load call to whichever ImageLoader was
 * installed with setLoader. The loader sits in a single static field shared by all callers, so
 * setLoader must run before any load has an effect.
 */
package com.valdevan.faceim.service.imageloader;

import android.widget.ImageView;

public class ImageLoaderService {
    private static final String TAG = "ImageLoaderService";
    private static ImageLoaderService instance = new ImageLoaderService();
    /**
     * Stays null until setLoader is called; while it is null, each load does nothing and no
     * callback fires.
     */
    private static ImageLoader loader = null;

    private ImageLoaderService() {

    }

    public static ImageLoaderService getInstance() {
        return instance;
    }

    public static void setLoader(ImageLoader loader) {
        ImageLoaderService.loader = loader;
    }

    public static void load(ImageView imageView, Object url, Object placeImage, int round,
                            boolean circle, IImageLoaderCallBack ImageLoaderCallBack) {
        if (loader != null) {
            loader.display(imageView, url, placeImage, round, circle, ImageLoaderCallBack);
        }
    }

    public static void load(ImageView imageView, Object url, IImageLoaderCallBack ImageLoaderCallBack) {
        if (loader != null) {
            loader.display(imageView, url, ImageLoaderCallBack);
        }
    }

    public static void load(ImageView imageView, Object url) {
        if (loader != null) {
            loader.display(imageView, url);
        }
    }
}
