/*
 * Implements the shared ImageLoader interface with three display overloads. Each one returns
 * without touching the view, loading the data or calling the callback, so a caller sees no image
 * and no completion.
 */
package com.valdevan.faceim.slavegame.utils;

import android.content.Context;
import android.widget.ImageView;

import com.valdevan.faceim.service.imageloader.IImageLoaderCallBack;
import com.valdevan.faceim.service.imageloader.ImageLoader;

public class SlaveImageLoaderImpl implements ImageLoader {

    private Context mContext;

    @Override
    public void display(ImageView imageView, Object data) {

    }

    @Override
    public void display(ImageView imageView, Object data, Object placeHolder, int type, boolean shouldAnimate, IImageLoaderCallBack iImageLoaderCallBack) {

    }

    @Override
    public void display(ImageView imageView, Object data, IImageLoaderCallBack iImageLoaderCallBack) {

    }
}
