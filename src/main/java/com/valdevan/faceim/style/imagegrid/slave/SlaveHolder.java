/*
 * Binds slave grid cells. createViewHolder inflates the item layout and wraps it in a private
 * holder. bindViewHolder fills the cell from a SlaveItemData and loads the head image either from
 * media info or from an image URL. It also routes taps on the buy button and on the whole cell to
 * the presenter callback, tagged with the cell's position.
 */
package com.valdevan.faceim.style.imagegrid.slave;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valdevan.faceim.style.HeadImageView;
import com.valdevan.faceim.style.R;
import com.valdevan.faceim.style.imagegrid.IHolder;
import com.valdevan.faceim.style.imagegrid.ImageGridPresenter;
import com.valdevan.faceim.style.imagegrid.ItemData;

public class SlaveHolder implements IHolder {
    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // The inflated root must be a SlaveItemLayout or this cast fails; attachToRoot is false
        // because RecyclerView attaches the view itself.
        SlaveItemLayout layout = (SlaveItemLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.slave_item_layout, parent, false);
        return new ViewHolder(layout);
    }

    @Override
    public void bindViewHolder(final ItemData data, RecyclerView.ViewHolder hd, final ImageGridPresenter.ICallback callback, final int position) {
        // Both casts assume this IHolder only receives SlaveItemData and holders made by
        // createViewHolder above.
        SlaveItemData slaveData = (SlaveItemData) data;
        ViewHolder holder = (ViewHolder) hd;
        SlaveItemLayout layout = holder.layout;
        layout.bindData(slaveData);
        HeadImageView headView = layout.getHeadView();
        // useMediaInfo picks the image source: one branch uses only mediaInfo and the other uses
        // only imageUrl.
        if (slaveData.useMediaInfo) {
            headView.setMediaInfo(position, data.mediaInfo);
        } else {
            headView.setImageUrl(position, slaveData.imageUrl);
        }
        layout.getBuyButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position was captured when the cell was bound, so it stays correct only
                // while the cell is rebound whenever items move.
                callback.onButtonClick(position);
            }
        });
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onItemClick(position);
            }
        });
    }

    private static class ViewHolder extends RecyclerView.ViewHolder {
        private SlaveItemLayout layout;

        private ViewHolder(SlaveItemLayout itemView) {
            super(itemView);
            this.layout = itemView;
        }
    }
}
