package com.valdevan.faceim.chat.chatview.chatpage.dependchat;

import android.view.View;

import com.valdevan.faceim.chat.chatview.chatkit.imageloader.ChatImageLoader;

import java.lang.ref.WeakReference;

/**
 * Holds the session list's banner row, the view of the header holder and the loader it draws with.
 */
public class ChatSessionBannerManager {
    private static final ChatSessionBannerManager INSTANCE = new ChatSessionBannerManager();

    private WeakReference<View> bannerView;
    private WeakReference<ChatImageLoader> imageLoader;

    public static ChatSessionBannerManager getInstance() {
        return INSTANCE;
    }

    private ChatSessionBannerManager() {
    }

    public void bind(View view, ChatImageLoader imageLoader) {
        this.bannerView = new WeakReference<>(view);
        this.imageLoader = new WeakReference<>(imageLoader);
    }

    public View getBannerView() {
        return bannerView == null ? null : bannerView.get();
    }
}
