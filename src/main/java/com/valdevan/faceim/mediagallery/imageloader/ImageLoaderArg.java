/*
 * Bundles everything one image load needs: target view or callback, URL, size, placeholder and
 * error drawables, and the file path for saving a copy.
 */
package com.valdevan.faceim.mediagallery.imageloader;

import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.valdevan.faceim.service.im.chat.ChatContent;

/**
 * LoadImage 参数
 */

public class ImageLoaderArg {
    public int width;
    public int height;
    public ImageView imageView;
    public String url;
    public boolean useArgb;
    public RequestOptions requestOptions;
    public boolean keepOriginal;
    public ChatContent chatContent;
    public String markTag;


    public IImageLoaderCallBack callback;
    public int errorRes;
    public int placeholderRes;
    public String filePath;//要保存的图片路径

    /**
     * Replaces the stored options on each call; width and height go to override, and both original
     * data and decoded results are cached on disk.
     */
    public RequestOptions buildOptions() {
        requestOptions = new RequestOptions()
                .placeholder(placeholderRes)
                .dontAnimate()
                .override(width, height)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(errorRes);
        return requestOptions;
    }
}
