package com.valdevan.faceim.chat.chatview.chatkit.imageloader;

import android.widget.ImageView;

import com.valdevan.faceim.chat.chatview.ImageLoaderArg;

/**
 * The base interface for image loaders library. Should be implemented to provide images loading ability.
 */
public interface ChatImageLoader {

    /**
     * Method called for image loading of the specific {@code imageView}
     * with the url provided.
     *  @param imageView whose source is needed to be set.
     * @param imageId id of the image to be loaded.
     */

    void displayImage(ImageView imageView, Object imageId);

    /**
     * Loads the image described by arg. The message holders set arg.callBack and update their load
     * state and image only from it.
     */
    void loadImage(ImageLoaderArg arg);
}
