/*
 * Session list row holder that binds nothing and reports message type 0, so the row shows only its
 * inflated item view as it is.
 */
package com.valdevan.faceim.chat.chatview.chatpage.view.chatsession;

import android.view.View;

import com.valdevan.faceim.chat.chatview.chatkit.chatsession.BaseSessionViewHolder;
import com.valdevan.faceim.chat.chatview.chatkit.imageloader.ChatImageLoader;

public class ChatSessionHeaderTypeHolder<DIALOG> extends BaseSessionViewHolder<DIALOG> {
    public ChatSessionHeaderTypeHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindWithImageLoader(ChatImageLoader chatImageLoader, DIALOG dialog) {

    }

    @Override
    public void bindData(DIALOG dialog) {

    }

    @Override
    public int getMessageType() {
        return 0;
    }
}
