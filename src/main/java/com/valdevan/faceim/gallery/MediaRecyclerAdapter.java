/*
 * Grid adapter that hands view creation, binding and data to an IRequestHolder and tracks only the
 * item count itself.
 */
package com.valdevan.faceim.gallery;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.valdevan.faceim.service.gallery.MediaData;

import java.util.List;

public class MediaRecyclerAdapter extends RecyclerView.Adapter {

    private final IRequestHolder holder;
    /**
     * Starts at 0, so the grid is empty until loading ends. The count is fixed when setItems runs,
     * so later changes to the same list are not seen until it runs again.
     */
    private int mSize = 0;

    MediaRecyclerAdapter(IRequestHolder holder) {
        this.holder = holder;
    }

    void setItems(List<MediaData> itemList) {
        mSize = itemList.size();
        holder.setData(itemList);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return holder.createViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        this.holder.bindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return mSize;
    }


}
