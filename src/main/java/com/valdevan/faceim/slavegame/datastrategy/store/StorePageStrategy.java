/*
 * Store strategy that keeps itemDataList, a list of grid entries parallel to currentList, and
 * binds each entry from its SlaveUserInfo before the adapter is notified. Inserts create and bind
 * new SlaveItemData, removals drop the entry at the same index, and changes rebind entries in
 * place, so the two lists must stay aligned by position.
 */
package com.valdevan.faceim.slavegame.datastrategy.store;

import android.support.v7.widget.RecyclerView;

import com.valdevan.faceim.service.cv.PersonMediaInfo;
import com.valdevan.faceim.slavegame.data.SlaveUserInfo;
import com.valdevan.faceim.style.imagegrid.ItemData;
import com.valdevan.faceim.style.imagegrid.slave.SlaveItemData;

import java.util.ArrayList;
import java.util.List;

public class StorePageStrategy extends AbsStoreStrategy{
    /**
     * Indexed like currentList; bindItemData leaves any entry that is not a SlaveItemData
     * unchanged.
     */
    private List<ItemData> itemDataList = new ArrayList<>();

    public StorePageStrategy(RecyclerView.Adapter adapter, List<SlaveUserInfo> sourceList) {
        super(adapter, sourceList);
    }

    @Override
    public void setCurrentList(List<SlaveUserInfo> currentList) {
        super.setCurrentList(currentList);
    }

    @Override
    public void onItemChanged(int position) {
        if (!isValidPosition(position)) {
            return;
        }

        // Assumes itemDataList has an entry at every valid currentList position.
        bindItemData(currentList.get(position), itemDataList.get(position));

        super.onItemChanged(position);
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        // New entries are inserted at their index in itemDataList, or appended if it is shorter.
        // Indices past currentList's size are skipped.
        for (int index = positionStart; index < positionStart + itemCount; index++) {
            SlaveItemData itemData = new SlaveItemData();
            // Example: with positionStart 2, itemCount 3 and a currentList of 4, indices 2 and 3
            // are bound and inserted, while index 4 fails the check and its new entry is
            // discarded.
            if (isValidPosition(index)) {
                bindItemData(currentList.get(index), itemData);
                itemDataList.add(Math.min(index, itemDataList.size()), itemData);
            }
        }

        super.onItemRangeInserted(positionStart, itemCount);
    }

    @Override
    public void onItemRemoved(int position) {
        // Out-of-range indices are ignored here; the adapter is notified only if position is still
        // below the size of currentList.
        if (itemDataList.size() > position) {
            itemDataList.remove(position);
        }

        super.onItemRemoved(position);
    }

    @Override
    public void onItemsChanged(List<SlaveUserInfo> slaveList) {
        for (SlaveUserInfo slaveUserInfo : slaveList) {
            int index = currentList.indexOf(slaveUserInfo);
            if (index >= 0) {
                if (itemDataList.size() > index) {
                    // All bound fields, including state and image, are refreshed here.
                    bindItemData(slaveUserInfo, itemDataList.get(index));
                }
            }

            // The adapter is notified even when no entry could be rebound, as long as the item is
            // in currentList.
            if (index >= 0 && isValidPosition(index)) {
                adapter.notifyItemChanged(index);
            }
        }
    }

    private void bindItemData(SlaveUserInfo slaveUserInfo, ItemData itemData) {
        // state becomes 1 when isLoginAccountSlave() returns false and 0 when it returns true;
        // game and base are read without null checks, so both must be set.
        boolean isSlave = !slaveUserInfo.isLoginAccountSlave();
        if (!(itemData instanceof SlaveItemData)) {
            return;
        }
        SlaveItemData slaveItem = (SlaveItemData) itemData;
        // Prefers the media path when mediaInfo is present. Otherwise it falls back to the avatar
        // URL and clears mediaInfo, so a reused entry keeps no earlier media.
        if (slaveUserInfo.mediaInfoWrap != null && slaveUserInfo.mediaInfoWrap.personMediaInfo != null) {
            PersonMediaInfo personMediaInfoAfterUse = slaveUserInfo.mediaInfoWrap.personMediaInfo;
            slaveItem.name = slaveUserInfo.getNickName();
            slaveItem.price = slaveUserInfo.game.price;
            slaveItem.state = isSlave ? 1 : 0;
            slaveItem.useMediaInfo = true;
            slaveItem.mediaInfo = personMediaInfoAfterUse;
            slaveItem.imageUrl = personMediaInfoAfterUse.path;
        } else {
            slaveItem.name = slaveUserInfo.getNickName();
            slaveItem.price = slaveUserInfo.game.price;
            slaveItem.state = isSlave ? 1 : 0;
            slaveItem.useMediaInfo = false;
            slaveItem.imageUrl = slaveUserInfo.base.avt_url;
            slaveItem.mediaInfo = null;
        }
    }

    /**
     * Keeps the given list by reference, so later inserts, removals and rebinds act on it
     * directly.
     */
    public void setItemDataList(List<ItemData> itemDataList) {
        this.itemDataList = itemDataList;
    }
}
