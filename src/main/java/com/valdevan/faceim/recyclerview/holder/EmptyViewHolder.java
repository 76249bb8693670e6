package com.valdevan.faceim.recyclerview.holder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Row whose item view is a container that AppSimpleAdapter fills with the empty or footer view.
 */
public class EmptyViewHolder extends RecyclerView.ViewHolder {
    public final ViewGroup container;

    public EmptyViewHolder(@NonNull View itemView) {
        super(itemView);
        container = (ViewGroup) itemView;
    }
}
