/*
 * Holds what every chat session row holder needs before it binds a session: an image loader, a
 * date formatter and six kinds of click callbacks, all typed to the same SESSION parameter. Each
 * setter only stores its argument in a protected field, and subclasses read those fields when they
 * bind. A field therefore stays null until its setter has run.
 */
package com.valdevan.faceim.chat.chatview.chatkit.chatsession;

import android.view.View;

import com.valdevan.faceim.chat.chatview.chatkit.ViewHolder;
import com.valdevan.faceim.chat.chatview.chatkit.imageloader.ChatImageLoader;
import com.valdevan.faceim.chat.chatview.chatkit.utils.DateFormatter;

public abstract class BaseSessionViewHolder<SESSION> extends ViewHolder<SESSION> {

    protected ChatImageLoader imageLoader;
    protected DateFormatter.ChatDataFormatter dateFormatter;

    /**
     * The relation button callback is kept in its own field, apart from the row and view click
     * callbacks below, so it can be set or left null on its own.
     */
    protected SessionsListAdapter.OnChatSessionRelationButtonClickListener<SESSION> relationButtonClickListener;

    protected SessionsListAdapter.OnChatSessionClickListener<SESSION> clickListener;
    protected SessionsListAdapter.OnChatSessionLongClickListener<SESSION> longClickListener;
    protected SessionsListAdapter.OnChatSessionViewClickListener<SESSION> viewClickListener;
    protected SessionsListAdapter.OnChatSessionViewLongClickListener<SESSION> viewLongClickListener;
    protected SessionsListAdapter.OnChatSessionViopClickListener<SESSION> viopClickListener;

    public void setViopClickListener(SessionsListAdapter.OnChatSessionViopClickListener<SESSION> clickListener) {
        this.viopClickListener = clickListener;
    }

    /**
     * Package-private, unlike the other setters, so only classes in this package can inject the
     * loader.
     */
    void setImageLoader(ChatImageLoader imageLoader){
        this.imageLoader = imageLoader;
    }

    protected void setClickListener(SessionsListAdapter.OnChatSessionClickListener<SESSION>  clickListener){
        this.clickListener = clickListener;
    }

    protected void setViewClickListener(SessionsListAdapter.OnChatSessionViewClickListener<SESSION>  clickListener){
        this.viewClickListener = clickListener;
    }

    protected void setLongClickListener(SessionsListAdapter.OnChatSessionLongClickListener<SESSION>  clickListener){
        this.longClickListener = clickListener;
    }

    protected void setViewLongClickListener(SessionsListAdapter.OnChatSessionViewLongClickListener<SESSION>  clickListener){
        this.viewLongClickListener = clickListener;
    }
    protected void setRelationButtonClickListener(SessionsListAdapter.OnChatSessionRelationButtonClickListener<SESSION>  clickListener){
        this.relationButtonClickListener = clickListener;
    }
    /**
     * Public, so code outside the package can swap the formatter.
     */
    public void setDateFormatter(DateFormatter.ChatDataFormatter dateFormatter){
        this.dateFormatter = dateFormatter;
    }

    /**
     * The row view goes straight to ViewHolder; no field is set here, so every callback and helper
     * starts out null.
     */
    public BaseSessionViewHolder(View itemView) {
        super(itemView);
    }
}
