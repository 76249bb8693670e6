package com.valdevan.faceim.chat.chatview.chatkit.imageloader;

import android.graphics.drawable.Drawable;

/**
 * Interface Callback
 */
public interface IImageLoaderCallBack{
    /**
     * On Loading Complete
     */
    public void onLoadComplete(Drawable result, boolean cacheble, String uri);
}
