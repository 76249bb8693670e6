/*
 * Generic RecyclerView holder for chat items that caches its item view's context for subclasses.
 * Subclasses bind a DATA item either directly or through a ChatImageLoader and report the message
 * type they render.
 */
package com.valdevan.faceim.chat.chatview.chatkit;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valdevan.faceim.chat.chatview.chatkit.imageloader.ChatImageLoader;

public abstract class ViewHolder<DATA> extends RecyclerView.ViewHolder implements
        IUnProgard {

    protected Context context;

    public ViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
    }

    public abstract void bindData(DATA data);

    /**
     * Binding variant that receives the ChatImageLoader to use for the item's images.
     */
    public abstract void bindWithImageLoader(ChatImageLoader imageLoader, DATA data);

    public abstract int getMessageType();
}
