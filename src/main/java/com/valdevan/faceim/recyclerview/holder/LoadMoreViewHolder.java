package com.valdevan.faceim.recyclerview.holder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Row showing the "loading more" view at the end of the list.
 */
public class LoadMoreViewHolder extends RecyclerView.ViewHolder {
    public LoadMoreViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}
