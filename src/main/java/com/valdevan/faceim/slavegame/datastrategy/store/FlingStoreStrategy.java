/*
 * Store strategy that adds nothing to AbsStoreStrategy: each override only calls the base method,
 * and onItemsChanged is inherited unchanged. Changes therefore reach the adapter directly for
 * positions inside currentList, and no per-item display data is kept or rebound.
 */
package com.valdevan.faceim.slavegame.datastrategy.store;

import android.support.v7.widget.RecyclerView;

import com.valdevan.faceim.slavegame.data.SlaveUserInfo;

import java.util.List;

public class FlingStoreStrategy extends AbsStoreStrategy {

    public FlingStoreStrategy(RecyclerView.Adapter adapter, List<SlaveUserInfo> sourceList) {
        super(adapter, sourceList);
    }

    @Override
    public void setCurrentList(List<SlaveUserInfo> currentList) {
        super.setCurrentList(currentList);
    }

    @Override
    public void onItemChanged(int position) {
        super.onItemChanged(position);
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        super.onItemRangeInserted(positionStart, itemCount);
    }

    @Override
    public void onItemRemoved(int position) {
        super.onItemRemoved(position);
    }
}
