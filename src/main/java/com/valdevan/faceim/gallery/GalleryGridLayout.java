/*
 * Shows media in a three-column grid and spaces the cells so that every column keeps the same
 * width and the gaps between columns are equal.
 */
package com.valdevan.faceim.gallery;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class GalleryGridLayout extends RecyclerView{



    private static final int SPAN_COUNT = 3;

    private final GridLayoutManager layoutManager;

    public GalleryGridLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        layoutManager = new GridLayoutManager(context, SPAN_COUNT);
        setLayoutManager(layoutManager);

        SpacesItemDecoration decoration = new SpacesItemDecoration(9);
        addItemDecoration(decoration);
    }

    @Override
    public GridLayoutManager getLayoutManager() {
        return layoutManager;
    }

    private static class SpacesItemDecoration extends ItemDecoration {

        private int spacing;

        private SpacesItemDecoration(int space) {
            this.spacing = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // The column comes from the adapter position modulo SPAN_COUNT, so index 0 is the left
            // column and index 2 the right one.
            int index = parent.getChildAdapterPosition(view) % SPAN_COUNT;
            // With spacing 9, the left column gets 0 and 6, the middle gets 3 and 3, and the right
            // gets 6 and 0. Each cell gives up 6 pixels, and both inner gaps are 9 (6+3 and 3+6).
            if (index == 0) {
                outRect.left = 0;
                outRect.right = spacing * 2 / 3;
            } else if (index == 2) {
                outRect.left = spacing * 2 / 3;
                outRect.right = 0;
            } else {
                outRect.left = spacing / 3;
                outRect.right = spacing / 3;
            }
            // Integer division gives 4 above and 4 below for spacing 9, so rows sit 8 pixels
            // apart.
            outRect.top = spacing / 2;
            outRect.bottom = spacing / 2;
        }
    }
}
