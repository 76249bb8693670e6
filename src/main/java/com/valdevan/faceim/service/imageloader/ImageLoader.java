/*
 * Pluggable image-display contract with three display overloads, from a full form taking a
 * placeholder, round and circle options and a callback, down to just a view and a source.
 */
package com.valdevan.faceim.service.imageloader;

import android.widget.ImageView;

public interface ImageLoader {
    void display(ImageView imageView, Object url, Object placeImage, int round,
                 boolean circle, IImageLoaderCallBack ImageLoaderCallBack);

    void display(ImageView imageView, Object url, IImageLoaderCallBack ImageLoaderCallBack);

    void display(ImageView imageView, Object url);
}
