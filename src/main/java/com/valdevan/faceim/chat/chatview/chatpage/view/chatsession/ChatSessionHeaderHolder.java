/*
 * Header row holder for the session list that hands its item view and image loader to the shared
 * ChatSessionBannerManager when built; its bind methods do nothing and it reports message type 0.
 */
package com.valdevan.faceim.chat.chatview.chatpage.view.chatsession;

import android.view.View;

import com.valdevan.faceim.chat.chatview.chatkit.chatsession.BaseSessionViewHolder;
import com.valdevan.faceim.chat.chatview.chatkit.imageloader.ChatImageLoader;
import com.valdevan.faceim.chat.chatview.chatpage.dependchat.ChatSessionBannerManager;

public class ChatSessionHeaderHolder<DIALOG> extends BaseSessionViewHolder<DIALOG> {


    private static final String TAG = "ChatSessionHeaderHolder";

    public interface OnClickSearchTitle{
        void onSearchTitleClick();
    }

    private ChatImageLoader imageLoader;
    private OnClickSearchTitle searchTitleListener;

    public void setOnClickSearchTitle(OnClickSearchTitle searchTitleListener) {
        this.searchTitleListener = searchTitleListener;
    }

    /**
     * The banner is bound once per holder here, not on each bind call, so a reused holder keeps
     * the banner binding made at construction.
     */
    public ChatSessionHeaderHolder(View itemView, OnClickSearchTitle view, ChatImageLoader imageLoader) {
        super(itemView);
        this.imageLoader = imageLoader;
        ChatSessionBannerManager.getInstance().bind(itemView,imageLoader);
    }

    @Override
    public void bindWithImageLoader(ChatImageLoader imageLoader, DIALOG dialog) {

    }

    @Override
    public void bindData(DIALOG dialog) {
    }

    @Override
    public int getMessageType() {
        return 0;
    }
}
