/*
 * Feeds a RecyclerView with store rows. setItems swaps in the list and redraws everything, and
 * each row is inflated from one layout. bindItem then fills the row's name, price, head image and
 * buy button from the SlaveItemData at that position. The buy button's look comes from the item's
 * state, and only one state forwards clicks to the listener set through
 * setItemButtonClickListener.
 */
package com.valdevan.faceim.slavegame.view.slaveshop;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.valdevan.faceim.slavegame.R;
import com.valdevan.faceim.style.HeadImageView;
import com.valdevan.faceim.style.imagegrid.ItemData;
import com.valdevan.faceim.style.imagegrid.slave.SlaveItemData;

import java.util.ArrayList;
import java.util.List;

public class SlaveStoreAdapter extends RecyclerView.Adapter {

    private Context mContext;
    /**
     * Starts empty so getItemCount is 0 before setItems runs; setItems replaces this reference
     * with the caller's list instead of copying it.
     */
    private List<ItemData> items = new ArrayList<>();

    private OnItemButtonClickListener itemButtonClickListener;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns this adapter's ViewHolder.
        bindItem((ViewHolder) holder, position);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    SlaveStoreAdapter(Context context) {
        mContext = context;
    }

    public void setItems(List<ItemData> items) {
        this.items = items;
        // A full refresh, since nothing tells which rows changed.
        notifyDataSetChanged();
    }

    public void refreshItem(int position) {
        // Rebinds only this row, which reruns bindItem and rebuilds its buy button for the item's
        // current state.
        notifyItemChanged(position);
    }

    public void setItemButtonClickListener(OnItemButtonClickListener listener) {
        this.itemButtonClickListener = listener;
    }

    @NonNull
    public ViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.layout_store_item, parent, false);
        ViewHolder holder = new ViewHolder(v);
        return holder;
    }

    public void bindItem(@NonNull ViewHolder holder, int position) {
        // Every item must be a SlaveItemData; any other ItemData subtype makes this cast throw
        // ClassCastException.
        final SlaveItemData data = (SlaveItemData) items.get(position);
        // A name equal to this fixed literal hides the name view; the other branch sets VISIBLE
        // again because a recycled row may have been hidden.
        if (TextUtils.equals(data.name, "未注册")) {
            holder.nameText.setVisibility(View.GONE);
        } else {
            holder.nameText.setVisibility(View.VISIBLE);
            holder.nameText.setText(data.name);
        }
        String str = String.format(mContext.getResources().getString(R.string.slave_store_price), data.price);
        holder.priceText.setText(str);

        if (data.useMediaInfo) {
            holder.headerView.setMediaInfo(position, data.mediaInfo);
        } else {
            holder.headerView.setImageUrl(position, data.imageUrl);
        }

        updateBuyButton(data, holder.buyButton, position);
    }

    private void updateBuyButton(SlaveItemData data, Button button, int position) {
        if (data == null) {
            return;
        }
        // recycled rows must not keep the click listener of an earlier item
        button.setOnClickListener(null);
        // State 0 shows the bought label on black at 60% opacity, 1 shows the buy label at full
        // opacity and is clickable, 2 shows the buy label at 60% with no click action, and any
        // other value throws.
        switch (data.state) {
            case 0: {
                button.setText(R.string.slave_bought);
                button.setBackgroundResource(R.drawable.bg_button_black_background_style);
                button.setAlpha(0.6f);
            }
            break;
            case 1: {
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // data and position are captured at bind time, so the callback reports
                        // them until this row is rebound.
                        itemButtonClickListener.onButtonClick(data, position);
                    }
                });
                button.setText(R.string.slave_buy);
                button.setBackgroundResource(R.drawable.bg_button_yellow_background_style);
                button.setAlpha(1f);
            }
            break;
            case 2: {
                button.setText(R.string.slave_buy);
                button.setBackgroundResource(R.drawable.bg_button_yellow_background_style);
                button.setAlpha(0.6f);
            }
            break;
            default: {
                throw new RuntimeException();
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public ItemData getItem(int position) {
        // Returns null instead of throwing when position is at or past the end, e.g. position 5 in
        // a 5-item list.
        if (items.size() > position) {
            return items.get(position);
        }
        return null;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final Button buyButton;
        private final TextView priceText;
        private final TextView nameText;
        private final HeadImageView headerView;

        public ViewHolder(View itemView) {
            super(itemView);
            buyButton = itemView.findViewById(R.id.slave_store_item_buy);
            priceText = itemView.findViewById(R.id.slave_store_item_price);
            nameText = itemView.findViewById(R.id.slave_store_item_name);
            headerView = itemView.findViewById(R.id.slave_store_item_header_view);
        }
    }

    interface OnItemButtonClickListener {
        void onItemClick(ItemData item, int position);
        void onButtonClick(ItemData item, int position);
    }
}
