/*
 * Root view of the gallery screen. It holds the title bar and the media grid, both found by id
 * once inflation finishes, plus an optional handler that can take over the back key.
 */
package com.valdevan.faceim.gallery;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class GalleryLayout extends FrameLayout {

    private GalleryTitleLayout titleLayout;
    private GalleryGridLayout gridLayout;
    private Runnable backKeyListener;

    public GalleryLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The children are looked up only here, so both getters return null until the view has
        // been inflated from XML.
        this.gridLayout = findViewById(R.id.gallery_grid_layout);
        this.titleLayout = findViewById(R.id.gallery_title_layout);
    }

    public GalleryTitleLayout getTitleLayout() {
        return titleLayout;
    }

    public GalleryGridLayout getGridLayout() {
        return gridLayout;
    }

    public void setOnBackKey(Runnable r) {
        backKeyListener = r;
    }

    /**
     * Returns true only when a handler is set, which tells GalleryActivity the back key was
     * consumed; otherwise the default back behavior runs.
     */
    boolean handleBackKey() {
        if (backKeyListener != null) {
            backKeyListener.run();
            return true;
        } else {
            return false;
        }
    }
}
