/*
 * Callback through which a caller fills an ImageView with one tab's header image.
 */
package com.valdevan.faceim.slavegame.view.coordinatortablayout.listener;

import android.support.design.widget.TabLayout;
import android.widget.ImageView;

public interface LoadHeaderImagesListener {
    void loadHeaderImage(ImageView imageView, TabLayout.Tab tab);
}
