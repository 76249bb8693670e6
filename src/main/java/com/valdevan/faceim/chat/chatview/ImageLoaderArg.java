/*
 * Mutable bag of image-loading parameters that callers fill field by field before loading a chat
 * image. buildRequestOptions turns the placeholder, error, size and caching fields into Glide
 * RequestOptions and keeps them in requestOptions.
 */
package com.valdevan.faceim.chat.chatview;

import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.valdevan.faceim.chat.chatview.chatkit.imageloader.IImageLoaderCallBack;
import com.valdevan.faceim.service.im.chat.ChatContent;

public class ImageLoaderArg {

    public ImageView imageView;
    public String url;
    public int placeholderResId;
    public int errorResId;
    public int width;
    public int height;
    public ChatContent chatContent;
    public boolean skipMemoryCache;
    public String tag;
    public String thumbnailUrl;
    public boolean centerCrop;
    public RequestOptions requestOptions;
    public IImageLoaderCallBack callBack;

    public RequestOptions buildRequestOptions() {
        // Uses placeholderResId, errorResId, width and height, with no animation and disk caching
        // for all data; skipMemoryCache, centerCrop, thumbnailUrl and tag are not applied here.
        requestOptions = new RequestOptions()
                .placeholder(placeholderResId)
                .dontAnimate()
                .override(width, height)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(errorResId);

        return requestOptions;
    }
}
