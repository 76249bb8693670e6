/*
 * Implements the chat service as ARouter navigations. Each open method builds a route path,
 * attaches its arguments as extras under fixed keys and navigates. Activity overloads that pass a
 * request code start the page for a result, which returns to the caller's onActivityResult.
 * getChatFragment returns a new SessionFragment on every call.
 */
package com.valdevan.faceim.chat;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.valdevan.faceim.chat.chatview.chatpage.view.chatsession.SessionFragment;
import com.valdevan.faceim.service.chat.IChatService;

public class ChatServiceImp implements IChatService {
    @Override
    public Fragment getChatFragment() {
        Fragment fragment = new SessionFragment();
        return fragment;
    }

    @Override
    public void openChatByType(Activity activity, int chooseSingleChat) {
        // Request code 100 starts the friend picker for a result in the given activity.
        ARouter.getInstance().build("/chat/friends")
                .withInt("choose_friend_single_chat", chooseSingleChat)
                .navigation(activity, 100);
    }

    @Override
    public void openChatWithMessage(Activity activity, long uid, String str, boolean z) {
        // Opens the chat page with a prefilled message and a flag, without a request code, so no
        // result comes back.
        ARouter.getInstance().build("/chat/ChatPagerActivity")
                .withLong("uid_arguments", uid)
                .withString("chat_content_arguments", str)
                .withBoolean("chat_content_at_once_arguments", z)
                .navigation(activity);
    }

    @Override
    public void openChat(Activity activity, long uid) {
        // Same chat route as openChatFromContext, but started for a result with request code 1000.
        ARouter.getInstance().build("/chat/ChatPagerActivity")
                .withLong("uid_arguments", uid)
                .navigation(activity, 1000);
    }

    @Override
    public void openChatFromContext(Context context, long uid) {
        // A plain Context cannot receive a result, so this variant passes no request code.
        ARouter.getInstance().build("/chat/ChatPagerActivity")
                .withLong("uid_arguments", uid)
                .navigation(context);
    }

    @Override
    public void openChatForResult(Activity activity, long uid, int i) {
        // Despite the method name, this routes to the add-friend page, with the source as an int
        // extra and request code 1029.
        ARouter.getInstance().build("/chat/AddFriendActivity").withLong("add_friend_uid_arguments", uid)
                .withInt("add_friend_source", i)
                .navigation(activity, 1029);
    }

    @Override
    public void openChatFromContextForResult(Context context, long uid, int i) {
        // Same add-friend route and extras as openChatForResult, but navigated from a Context with
        // no request code, so no result returns.
        ARouter.getInstance().build("/chat/AddFriendActivity")
                .withInt("add_friend_source", i)
                .withLong("add_friend_uid_arguments", uid)
                .navigation(context);
    }
}
