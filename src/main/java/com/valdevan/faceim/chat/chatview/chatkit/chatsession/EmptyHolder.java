/*
 * Placeholder row holder that draws nothing: both bind methods ignore their arguments.
 */
package com.valdevan.faceim.chat.chatview.chatkit.chatsession;

import android.view.View;

import com.valdevan.faceim.chat.chatview.chatkit.imageloader.ChatImageLoader;

public class EmptyHolder extends BaseSessionViewHolder {

    public EmptyHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindWithImageLoader(ChatImageLoader imageLoader, Object data) {

    }

    @Override
    public void bindData(Object data) {
    }

    @Override
    public int getMessageType() {
        // A fixed value, the same for every instance whatever the data.
        return 0;
    }

}
