package com.valdevan.faceim.chat.chatview.chatkit.imageloader;

import android.widget.ImageView;

import com.valdevan.faceim.chat.chatview.ImageLoaderArg;

/**
 * Image loader whose methods do nothing; subclasses override the ones they need.
 */
public abstract class ChatDefaultImageLoader implements ChatImageLoader {

    /**
     * Does nothing, so the image view keeps whatever it showed before.
     */
    @Override
    public void displayImage(ImageView imageView, Object imageId) {
    }

    /**
     * Ignores arg, so arg.callBack is never invoked.
     */
    @Override
    public void loadImage(final ImageLoaderArg arg){
    }
}
