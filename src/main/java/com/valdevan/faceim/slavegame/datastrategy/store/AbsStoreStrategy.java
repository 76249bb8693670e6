/*
 * Base for strategies that pass list changes on to a RecyclerView adapter, notifying only for
 * positions that fall inside currentList. currentList starts empty, so every notification is
 * dropped until setCurrentList supplies the list that positions refer to. sourceList is only
 * stored and handed back by getSourceList. The drag, click and refreshing flags have no setters
 * here and keep their initial values unless a subclass changes them.
 */
package com.valdevan.faceim.slavegame.datastrategy.store;

import android.support.v7.widget.RecyclerView;

import com.valdevan.faceim.slavegame.data.SlaveUserInfo;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsStoreStrategy {
    protected boolean dragEnabled = true;
    protected boolean clickEnabled = true;
    protected boolean refreshing = false;
    protected RecyclerView.Adapter adapter;
    protected List<SlaveUserInfo> currentList = new ArrayList<>();
    protected List<SlaveUserInfo> sourceList;

    AbsStoreStrategy(RecyclerView.Adapter adapter, List<SlaveUserInfo> sourceList) {
        this.adapter = adapter;
        this.sourceList = sourceList;
    }

    public boolean isDragEnabled() {
        return dragEnabled;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public boolean isClickEnabled() {
        return clickEnabled;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }

    public List<SlaveUserInfo> getSourceList() {
        return sourceList;
    }

    public void setCurrentList(List<SlaveUserInfo> currentList) {
        this.currentList = currentList;
    }

    public void onItemChanged(int position){
        if (isValidPosition(position)) {
            adapter.notifyItemChanged(position);
        }
    }

    public void onItemRangeInserted(int positionStart, int itemCount){
        // Only positionStart is checked, so a notification needs the first inserted item to be in
        // currentList already.
        if (isValidPosition(positionStart)) {
            adapter.notifyItemRangeInserted(positionStart, itemCount);
        }
    }

    public void onItemRemoved(int position){
        if (isValidPosition(position)) {
            adapter.notifyItemRemoved(position);
        }
    }

    protected boolean isValidPosition(int position) {
        // Checks the upper bound only: with four items, position 3 passes and position 4 fails.
        return currentList.size() > position;
    }

    public void onItemsChanged(List<SlaveUserInfo> slaveList) {
        for (SlaveUserInfo slaveUserInfo : slaveList) {
            // indexOf matches by equals; items absent from currentList are skipped without a
            // notification.
            int index = currentList.indexOf(slaveUserInfo);
            if (index >= 0) {
                if (isValidPosition(index)) {
                    adapter.notifyItemChanged(index);
                }
            }
        }
    }
}
