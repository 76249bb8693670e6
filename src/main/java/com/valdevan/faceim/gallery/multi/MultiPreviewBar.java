/*
 * Shows the picked media as a horizontal strip inside the preview and reports which thumbnail is
 * tapped. The adapter reads selectData.mediaList directly, so list changes appear after
 * refreshItems. A single highlight is tracked by position and by view: binding sets the removal
 * dimming from selectData.selectedPositions, and attaching a view sets its highlight and starts
 * its image load. setSelectData must be called before setSelect or refreshItems, because it
 * creates the adapter.
 */
package com.valdevan.faceim.gallery.multi;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.valdevan.faceim.service.gallery.MediaData;

import java.util.List;

public class MultiPreviewBar extends RecyclerView {
    private final LinearLayoutManager layoutManager;
    private BarAdapter adapter;
    private IOnItemClick itemClickListener;
    private SelectData selectData;

    public MultiPreviewBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // 30 px in total: 15 px on each side of every item, which gives 30 px between neighbours,
        // plus 30 px below.
        addItemDecoration(new SpacesItemDecoration(30));
        layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        setLayoutManager(layoutManager);
    }

    void setOnItemClick(IOnItemClick listener) {
        this.itemClickListener = listener;
    }

    /**
     * The adapter keeps a reference to the shared pick list rather than a copy.
     */
    void setSelectData(SelectData selectData) {
        this.selectData = selectData;
        List<MediaData> list = selectData.mediaList;
        adapter = new BarAdapter(list);
        setAdapter(adapter);
    }

    /**
     * Moves the highlight to the given index into the pick list.
     */
    void setSelect(int position) {
        adapter.setSelect(position);
    }

    /**
     * Marks the item if it is laid out. An off-screen item is skipped; it takes its state from
     * selectData.selectedPositions when bound.
     */
    void setItemPendingRemove(int position, boolean pendingRemove) {
        MultiPreviewBarItemView item = (MultiPreviewBarItemView) layoutManager.findViewByPosition(position);
        if (item == null) {
            return;
        }
        item.setPendingRemove(pendingRemove);
    }

    void refreshItems() {
        adapter.notifyDataSetChanged();
    }

    private class BarAdapter extends Adapter {
        private final List<MediaData> mediaList;
        /**
         * The one index that should show the highlight; it starts at the first item.
         */
        private int selectedPosition;

        /**
         * The view last highlighted, kept so it can be cleared when the highlight moves; it may be
         * a recycled view.
         */
        private MultiPreviewBarItemView selectedView;

        private BarAdapter(List<MediaData> mediaList) {
            this.mediaList = mediaList;
            selectedPosition = 0;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            MultiPreviewBarItemView itemView = new MultiPreviewBarItemView(parent.getContext());
            return new BarHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
            final MultiPreviewBarItemView itemView = (MultiPreviewBarItemView) holder.itemView;
            itemView.clear();
            // Recycled views are reset before the mark is applied, and clear re-arms the image
            // load that runs on attach.
            if (selectData.selectedPositions.contains(position)) {
                itemView.setPendingRemove(true);
            } else {
                itemView.setPendingRemove(false);
            }
            // A tap moves the highlight at once and then reports the position to the preview's
            // listener.
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (selectedView != null) {
                        selectedView.setSelect(false);
                    }
                    selectedPosition = position;
                    itemView.setSelect(true);
                    selectedView = itemView;

                    itemClickListener.onItemClick(position);
                }
            });
        }

        /**
         * The highlight is decided on attach from the layout position, so a recycled view never
         * keeps another item's highlight, and the image load starts here rather than at bind.
         */
        @Override
        public void onViewAttachedToWindow(@NonNull ViewHolder holder) {
            MultiPreviewBarItemView view = (MultiPreviewBarItemView) holder.itemView;
            // 根据位置设置选中状态并加载图片
            int index = layoutManager.getPosition(view);
            if (index == selectedPosition) {
                view.setSelect(true);
                selectedView = view;
            } else {
                view.setSelect(false);
            }
            view.load(mediaList.get(index).path);
        }

        @Override
        public int getItemCount() {
            return mediaList.size();
        }

        private void setSelect(int position) {
            // Returning when the position is unchanged keeps the current view highlighted.
            if (position == selectedPosition) {
                return;
            }
            selectedPosition = position;

            if (selectedView != null) {
                selectedView.setSelect(false);
            }
            // An off-screen target only updates selectedPosition, and onViewAttachedToWindow
            // highlights it when it scrolls in.
            MultiPreviewBarItemView view = (MultiPreviewBarItemView) layoutManager.findViewByPosition(position);
            if (view == null) {
                return;
            }

            view.setSelect(true);
            selectedView = view;
        }
    }

    private static class BarHolder extends ViewHolder {
        private BarHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Adds spacing around each item in the strip.
     */
    private static class SpacesItemDecoration extends ItemDecoration {
        private int space;

        private SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect rect, View view, RecyclerView parent, State state) {
            rect.left = space / 2;
            rect.right = space / 2;
            rect.bottom = space;
        }
    }

    interface IOnItemClick {
        void onItemClick(int position);
    }
}
