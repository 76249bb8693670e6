/*
 * Drives a multi-select media grid with at most nine picks. The gallery binds grid cells through
 * this holder, and the holder keeps the picks in selectData as three lists in step (media, adapter
 * positions and cell views), which it shares with a full-screen preview layer. Tapping a cell's
 * tag picks or unpicks it. Tapping the cell itself opens the preview, first adding an unpicked
 * item as a pick marked for removal. Hiding the preview drops the marked picks, and confirming
 * reports the picks that are left through the request's callback. Every pick or unpick renumbers
 * the visible cells, updates the bottom bar and dims or restores the cells once the limit is
 * reached or left.
 */
package com.valdevan.faceim.gallery.multi;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.valdevan.faceim.gallery.GalleryGridLayout;
import com.valdevan.faceim.gallery.GalleryLayout;
import com.valdevan.faceim.gallery.IRequestHolder;
import com.valdevan.faceim.gallery.R;
import com.valdevan.faceim.mediaplayer.SnapVideoPlayerStandard;
import com.valdevan.faceim.service.gallery.IGalleryService;
import com.valdevan.faceim.service.gallery.MediaData;
import com.valdevan.faceim.service.gallery.MultiSelect;
import com.valdevan.faceim.service.measure.MeasureService;

import java.util.ArrayList;
import java.util.List;

public class MultiHolder implements IRequestHolder {
    /**
     * Once positions holds this many entries, every unpicked cell is dimmed and ignores taps until
     * one pick is undone.
     */
    private static final int MAX_COUNT = 9;

    private final Activity activity;
    private final MultiSelect.Request request;
    private final GalleryLayout galleryLayout;
    private final GalleryGridLayout gridLayout;
    private final BottomLayout bottomLayout;

    /**
     * One instance is shared with the preview layer: mediaList, positions and itemLayouts stay
     * index-aligned, and selectedPositions holds indexes into them for picks marked for removal.
     */
    private final SelectData selectData = new SelectData();
    private List<MediaData> mediaList;

    /**
     * True while the preview layer is attached; it guards against opening it twice and blocks cell
     * taps underneath it.
     */
    private boolean previewShown = false;
    private MultiPreviewLayout previewLayout;

    /**
     * A holder built this way has no views or request; createHolder returns a fully wired
     * instance.
     */
    public MultiHolder() {
        this.activity = null;
        this.request = null;
        this.galleryLayout = null;
        this.gridLayout = null;
        this.bottomLayout = null;
    }

    private MultiHolder(Activity activity, MultiSelect.Request request, GalleryLayout layout) {
        this.activity = activity;
        this.request = request;
        this.galleryLayout = layout;
        this.gridLayout = galleryLayout.getGridLayout();
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Inflated without attaching so it can be added below with explicit params: full width, 50
        // dp high, pinned to the bottom of the gallery.
        bottomLayout = (BottomLayout) inflater.inflate(R.layout.multi_bottom_layout, galleryLayout, false);
        FrameLayout.LayoutParams bottomLp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, MeasureService.getInstance().dpToPx(50.0F));
        bottomLp.gravity = Gravity.BOTTOM;
        galleryLayout.addView(bottomLayout, bottomLp);

        // The label must be set before any setCount call, since the count is appended to it.
        bottomLayout.setConfirmText(request.confirmText);
        bottomLayout.setOnConfirmClick(new OnConfirmClick());
        bottomLayout.setOnClickPreview(new OnClickPreview());
    }

    /**
     * Called on the blank holder; the request is cast to MultiSelect.Request, so any other request
     * type fails here.
     */
    @Override
    public IRequestHolder createHolder(Activity activity, IGalleryService.IRequest request, GalleryLayout layout) {
        return new MultiHolder(activity, (MultiSelect.Request) request, layout);
    }

    @Override
    public void setData(List<MediaData> mediaList) {
        this.mediaList = mediaList;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        MultiItemLayout itemLayout = (MultiItemLayout) inflater.inflate(R.layout.multi_item_layout, parent, false);
        return new MultiViewHolder(itemLayout);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final MediaData mediaData = mediaList.get(position);
        MultiViewHolder multiViewHolder = (MultiViewHolder) holder;
        MultiItemLayout itemLayout = multiViewHolder.itemLayout;
        // Cells are recycled, so the previous item's number, badges and load flag are wiped before
        // this item's state is applied.
        itemLayout.clear();
        boolean itemEnable;
        // A recycled view may now show this pick, so its slot in itemLayouts is pointed at this
        // view; the number shown is the 1-based order of the pick.
        int selectIndex = selectData.positions.indexOf(position);
        if (selectIndex >= 0) { // 已被选择
            itemLayout.setSelectIndex(selectIndex + 1, false);
            selectData.itemLayouts.set(selectIndex, itemLayout);
            itemEnable = true;
        } else if (selectData.positions.size() == MAX_COUNT) { // 已选满
            itemEnable = false;
        } else {
            itemEnable = true;
        }
        itemLayout.setItemEnable(itemEnable);

        // Type 0 is treated as an image and type 1 as a video, which also shows its duration
        // badge.
        if (mediaData.type == 0) {
            itemLayout.showImageInfo();
        } else if (mediaData.type == 1) {
            itemLayout.showVideoInfo();
            itemLayout.setVideoTime(mediaData.duration);
        }

        itemLayout.setOnSelect(new OnClickListener(position));
        itemLayout.setOnClick(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the preview covers the grid, cell taps are ignored.
                if (previewShown) {
                    return;
                }

                int selectIndex = selectData.positions.indexOf(position);
                // An unpicked item is added as a pick marked for removal, so it shows in the
                // preview but is dropped on back or left out on confirm; selectIndex is the index
                // it will take, and it is recorded before selectItem so no number is drawn on the
                // cell.
                if (selectIndex < 0) { // 未被选择
                    if (!canSelect(position)) {
                        return;
                    }
                    selectIndex = selectData.positions.size();
                    selectData.selectedPositions.add(selectIndex);
                    selectItem(position);
                }

                // showPreview must run first because it creates previewLayout on first use;
                // setPosition then opens the preview at this pick's index.
                showPreview();

                previewLayout.setPosition(selectIndex);
            }
        });

        String path = mediaData.path;
        itemLayout.load(path); // load image
    }

    /**
     * The preview layer is inflated and wired once, then detached and re-added on each show, so
     * its listeners and setup persist between shows.
     */
    private void showPreview() {
        if (previewShown) {
            return;
        }

        previewShown = true;

        LayoutInflater inflater = LayoutInflater.from(activity);
        if (previewLayout == null) {
            previewLayout = (MultiPreviewLayout) inflater.inflate(R.layout.multi_preview_layout, galleryLayout, false);
            previewLayout.setup(request.confirmText, selectData);
            previewLayout.setOnConfirmClick(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    confirmSelection();
                }
            });
            previewLayout.setOnBackClick(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hidePreview();
                }
            });
        }


        // Added last, so it covers the grid and the bottom bar.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        galleryLayout.addView(previewLayout, layoutParams);

        // The preview is refreshed on each show because the picks may have changed while it was
        // hidden.
        previewLayout.refresh();

        // While the preview is open the back key closes it; hidePreview clears this handler.
        galleryLayout.setOnBackKey(new Runnable() {
            @Override
            public void run() {
                hidePreview();
            }
        });
    }

    /**
     * Undoes showPreview: it detaches the layer, drops the picks marked for removal, renumbers
     * what is left, clears the marks and stops any playing video.
     */
    private void hidePreview() {
        if (!previewShown) {
            return;
        }

        previewShown = false;

        galleryLayout.removeView(previewLayout);

        // Each marked index is mapped to its adapter position and unpicked through the normal
        // path, so the counts, dimming and callbacks stay in step.
        for (int index : selectData.selectedPositions) {
            int adapterPosition = selectData.positions.get(index);
            deselectItem(adapterPosition);
        }

        // Any remaining entry whose cell is on screen and whose tag reads as unpicked gets its
        // number i + 1 back. The cell is looked up by position, since a stored view may since have
        // been reused for another item.
        for (int i = 0; i < selectData.itemLayouts.size(); i++) {
            MultiItemLayout itemLayout = cellAt(selectData.positions.get(i));
            selectData.itemLayouts.set(i, itemLayout);
            if (itemLayout == null || itemLayout.isTagSelected()) {
                continue;
            }

            itemLayout.setSelectIndex(i + 1, false);
        }

        // The marks are cleared only after the loop above has used them.
        selectData.selectedPositions.clear();

        galleryLayout.setOnBackKey(null);

        SnapVideoPlayerStandard.releaseAllVideos();
    }

    /**
     * Reports the kept picks in pick order: the marked entries are looked up by index in a copy of
     * the list and removed from it, leaving selectData itself unchanged.
     */
    private void confirmSelection() {
        List<MediaData> allList = new ArrayList<>(selectData.mediaList);
        List<MediaData> selectedList = new ArrayList<>();
        for (int selectIndex : selectData.selectedPositions) {
            selectedList.add(allList.get(selectIndex));
        }
        allList.removeAll(selectedList);

        request.getCallback().onConfirm(allList);

        // The activity is closed after the callback only when the request asks for it.
        if (request.finishOnConfirm) {
            activity.finish();
        }
    }

    /**
     * Images over 10 * 1024 * 1024 = 10,485,760 bytes are refused. Videos are checked in whole
     * seconds by integer division, so 180,999 ms gives 180 and passes while 181,000 ms gives 181
     * and is refused. Each refusal shows a toast.
     */
    private boolean canSelect(int position) {
        MediaData mediaData = mediaList.get(position);

        if (mediaData.type == 0 && mediaData.size > 10 * 1024 * 1024) {
            Toast.makeText(activity, "照片大小不可以超过10M", Toast.LENGTH_SHORT).show();
            return false;
        } else if (mediaData.type == 1 && mediaData.duration / 1000 > 180) {
            Toast.makeText(activity, "视频长度不可以超过3分钟", Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    /**
     * The item is appended to all three parallel lists, so its index, and its number minus one, is
     * the old count.
     */
    private void selectItem(int adapterPosition) {
        MediaData mediaData = mediaList.get(adapterPosition);
        selectData.mediaList.add(mediaData);
        selectData.positions.add(adapterPosition);

        int selectIndex = selectData.mediaList.size() - 1;
        MultiItemLayout itemLayout = cellAt(adapterPosition);
        selectData.itemLayouts.add(itemLayout);
        // Only a laid-out cell can be numbered now, and a pick marked for removal gets no number;
        // an off-screen cell is numbered when it is bound.
        if (itemLayout != null && !selectData.selectedPositions.contains(selectIndex)) { // 当前页能找到
            itemLayout.setSelectIndex(selectIndex + 1, true);
        }

        // After an append the count is at least 1, so the preview button is always enabled here.
        bottomLayout.setCount(selectIndex + 1);
        bottomLayout.setPreviewButtonEnable(selectIndex + 1 != 0);

        // Only visible cells are dimmed here; off-screen ones are dimmed when bound. Picks are told
        // apart by adapter position, as a stored view may now show another item.
        if (selectData.positions.size() == MAX_COUNT) { // 已选满
            int childCount = gridLayout.getChildCount();
            for (int i = 0; i < childCount; i++) {
                MultiItemLayout layout = (MultiItemLayout) gridLayout.getChildAt(i);
                if (!selectData.positions.contains(gridLayout.getChildAdapterPosition(layout))) {
                    layout.setItemEnable(false);
                }
            }
        }

        // The callback receives the live pick list plus the adapter position just picked.
        request.getCallback().onSelect(selectData.mediaList, adapterPosition);
    }

    /**
     * The grid cell laid out for the adapter position, or null when it is off screen.
     */
    private MultiItemLayout cellAt(int adapterPosition) {
        return (MultiItemLayout) gridLayout.getLayoutManager().findViewByPosition(adapterPosition);
    }

    /**
     * The entry is removed at the same index from all three lists to keep them aligned, and later
     * picks shift down by one.
     */
    private void deselectItem(int adapterPosition) {
        int index = selectData.positions.indexOf(adapterPosition);

        // The stored view may be null or reused for another item, so the cell on screen is used.
        MultiItemLayout removedLayout = cellAt(adapterPosition);
        if (removedLayout != null) {
            removedLayout.resetSelectTag();
        }
        selectData.mediaList.remove(index);
        selectData.positions.remove(index);
        selectData.itemLayouts.remove(index);

        // Only picks after the removed one change number; with picks at positions [4, 7, 2],
        // removing 7 renumbers position 2 from 3 to 2.
        for (int i = index; i < selectData.itemLayouts.size(); i++) {
            MultiItemLayout itemLayout = cellAt(selectData.positions.get(i));
            selectData.itemLayouts.set(i, itemLayout);
            if (itemLayout != null) {
                itemLayout.setSelectIndex(i + 1, false);
            }
        }

        int size = selectData.mediaList.size();
        bottomLayout.setCount(size);
        bottomLayout.setPreviewButtonEnable(size != 0);

        // Reaching exactly MAX_COUNT - 1 means the grid was full before this removal, so visible
        // unpicked cells are re-enabled; off-screen ones are restored when bound.
        if (selectData.positions.size() == MAX_COUNT - 1) {
            int childCount = gridLayout.getChildCount();
            for (int i = 0; i < childCount; i++) {
                MultiItemLayout layout = (MultiItemLayout) gridLayout.getChildAt(i);
                if (!selectData.positions.contains(gridLayout.getChildAdapterPosition(layout))) {
                    layout.setItemEnable(true);
                }
            }
        }

        request.getCallback().onDeselect(selectData.mediaList, adapterPosition);
    }

    /**
     * Listener for a cell's select tag, bound to one adapter position, that toggles the pick on
     * that position.
     */
    private class OnClickListener implements View.OnClickListener {
        private final int position;

        private OnClickListener(int adapterPosition) {
            this.position = adapterPosition;
        }

        @Override
        public void onClick(android.view.View view) {
            if (selectData.positions.contains(position)) {
                deselectItem(position);
            } else {
                if (canSelect(position)) {
                    selectItem(position);
                }
            }
        }
    }

    /**
     * A one-shot guard: after the first tap, further taps on the bottom confirm button do nothing,
     * and the flag is never reset.
     */
    private class OnConfirmClick implements View.OnClickListener {
        private boolean clicked = false;

        @Override
        public void onClick(View view) {
            if (clicked) {
                return;
            }

            clicked = true;
            confirmSelection();
        }
    }

    private class OnClickPreview implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            showPreview();
        }
    }

    private static class MultiViewHolder extends RecyclerView.ViewHolder {
        private MultiItemLayout itemLayout;

        private MultiViewHolder(View itemView) {
            super(itemView);

            itemLayout = (MultiItemLayout) itemView;
        }
    }
}
