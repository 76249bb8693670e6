/*
 * Loads images into views, from a bare source or an argument bundle.
 */
package com.valdevan.faceim.mediagallery.imageloader;

import android.widget.ImageView;

public interface ChatImageLoader {
    void loadImage(ImageView imageView, Object data);

    void loadImage(ImageLoaderArg arg);
}
