/*
 * Shows or hides a list of extra views according to the adapter's item count. Each adapter change,
 * adapter swap or added view checks again for emptiness, then sets the views visible when empty
 * and gone otherwise. This class changes only their visibility, so placing them in a layout is up
 * to the caller.
 */
package com.valdevan.faceim.recyclerview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView with "addition" views (an empty state, say) that are shown while its adapter has
 * no items and hidden otherwise. Unless kept, they are dropped once items first arrive.
 */
public class EmptyRecyclerView extends RecyclerView {

    private final List<View> additionViews = new ArrayList<>();
    /**
     * This must be set before items first arrive, because the first check that finds items clears
     * the list for good.
     */
    private boolean keepAdditionView;

    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateAdditionViews();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateAdditionViews();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateAdditionViews();
        }
    };

    public EmptyRecyclerView(Context context) {
        super(context);
    }

    public EmptyRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public EmptyRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addAdditionView(View view, int index) {
        if (view == null) {
            return;
        }
        // The index is clamped into 0..size, so with two views an index of 5 appends at 2 and an
        // index of -1 inserts at 0.
        additionViews.add(Math.max(0, Math.min(index, additionViews.size())), view);
        updateAdditionViews();
    }

    public void setIsKeepAdditionView(boolean keep) {
        this.keepAdditionView = keep;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        Adapter old = getAdapter();
        // The observer is removed from the old adapter first, so that adapter's later changes no
        // longer toggle these views.
        if (old != null) {
            old.unregisterAdapterDataObserver(observer);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }
        updateAdditionViews();
    }

    private void updateAdditionViews() {
        Adapter adapter = getAdapter();
        boolean empty = adapter == null || adapter.getItemCount() == 0;
        for (View view : additionViews) {
            view.setVisibility(empty ? VISIBLE : GONE);
        }
        // Dropped views stay gone and are no longer shown if the adapter empties again.
        if (!empty && !keepAdditionView) {
            additionViews.clear();
        }
    }
}
