/*
 * RecyclerView with a scrollToItem that clamps the position to the adapter's range and scrolls
 * there, using the linear layout manager's offset scroll when one is set.
 */
package com.valdevan.faceim.style;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * RecyclerView that can bring one item to the top of the list.
 */
public class APPRecyclerView extends RecyclerView {

    public APPRecyclerView(Context context) {
        super(context);
    }

    public APPRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public APPRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Positions past either end are clamped to the list.
     */
    public void scrollToItem(int position) {
        Adapter adapter = getAdapter();
        // No adapter or no items means there is no valid position, so nothing scrolls.
        if (adapter == null || adapter.getItemCount() == 0) {
            return;
        }
        // Example: with 10 items, position 15 becomes 9 and position -3 becomes 0.
        int target = Math.max(0, Math.min(position, adapter.getItemCount() - 1));
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(target, 0);
        } else {
            // Other layout managers only make the item visible, with no guarantee it ends up at
            // the top.
            scrollToPosition(target);
        }
    }
}
