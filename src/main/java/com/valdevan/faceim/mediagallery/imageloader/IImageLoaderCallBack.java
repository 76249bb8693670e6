/*
 * Receives the outcome of an image load: drawable, success flag and message.
 */
package com.valdevan.faceim.mediagallery.imageloader;

import android.graphics.drawable.Drawable;

/**
 * 图片下载回调方法
 */
public interface IImageLoaderCallBack {

    void onResult(final Drawable resource, final boolean isSuccess, final String errorMsg);
}
