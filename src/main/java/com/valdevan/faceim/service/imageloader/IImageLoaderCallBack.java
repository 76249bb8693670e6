/*
 * Receives a loaded drawable and whether it came from cache.
 */
package com.valdevan.faceim.service.imageloader;

import android.graphics.drawable.Drawable;

public interface IImageLoaderCallBack {
    void onLoadComplete(Drawable drawable, boolean fromCache);
}
