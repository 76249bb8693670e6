/*
 * Screen that sends one friend request. initData reads the target uid from the intent and shows
 * the user's name and avatar, from the cache or from a fetch. It also wires the send button to
 * sendRequest. Any server answer or server error ends the screen through finishWith, which packs
 * the uid, a success flag and, on failure, the error code into the result. A network error only
 * re-enables the button, so the user can retry on the same screen.
 */
package com.valdevan.faceim.chat.add;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.valdevan.faceim.chat.R;
import com.valdevan.faceim.chat.chatview.chatpage.view.chatmanager.ChatUiHelper;
import com.valdevan.faceim.context.async.BaseSubscriber;
import com.valdevan.faceim.context.protocol.BaseActivity;
import com.valdevan.faceim.service.chat.ChatServiceConstance;
import com.valdevan.faceim.service.httpjson.HttpResponse;
import com.valdevan.faceim.service.im.ImService;
import com.valdevan.faceim.service.im.user.User;

/**
 * Friend request for one user, opened by ChatService.openChatForResult. A request the server takes
 * returns RESULT_CODE_FRIEND_ADDED with the uid; a refused one RESULT_CODE_FRIEND_ADD_FAILED with
 * the server's code.
 */
@Route(path = ChatServiceConstance.RouteUrl.ROUTE_ADD_FRIEND)
public class AddFriendActivity extends BaseActivity {

    /**
     * This is -1 when the intent carries no uid, and the lookups and the request then use -1.
     */
    private long uid;
    private int source;
    private Button sendButton;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_add_friend_request);
        sendButton = findViewById(R.id.add_friend_send);
    }

    @Override
    protected void initData() {
        super.initData();
        uid = getIntent().getLongExtra(ChatServiceConstance.ChatRouteArguments.ADD_FRIEND_UID_ARGUMENTS, -1);
        source = getIntent().getIntExtra(ChatServiceConstance.ChatRouteArguments.ADD_FRIEND_SOURCE, 0);
        ImageView avatarView = findViewById(R.id.add_friend_avatar);
        TextView nameView = findViewById(R.id.add_friend_name);
        // A cached user fills the views at once. Otherwise they are filled when fetchUser delivers
        // the user.
        User user = ImService.getInstance().getUserService().getUser(uid);
        if (user != null) {
            nameView.setText(user.getNickName());
            ChatUiHelper.loadAvatar(this, avatarView, user.getAvtUrl());
        } else {
            ImService.getInstance().getUserService().fetchUser(uid).subscribe(new BaseSubscriber<User>(this) {
                @Override
                public void onNext(User fetched) {
                    nameView.setText(fetched.getNickName());
                    ChatUiHelper.loadAvatar(AddFriendActivity.this, avatarView, fetched.getAvtUrl());
                }
            });
        }
        sendButton.setOnClickListener(v -> sendRequest());
    }

    private void sendRequest() {
        // The button stays disabled while the request is pending, so a second tap cannot send a
        // duplicate. Only the network-error path enables it again.
        sendButton.setEnabled(false);
        ImService.getInstance().getRelationService().requestFriend(uid).subscribe(new BaseSubscriber<HttpResponse<Object>>(this) {
            @Override
            public void onNext(HttpResponse<Object> response) {
                // A response that arrives but reports failure still ends the screen, carrying the
                // server's retcode.
                if (response.isSuccess()) {
                    finishWith(ChatServiceConstance.ChatArgument.RESULT_CODE_FRIEND_ADDED, 0);
                } else {
                    finishWith(ChatServiceConstance.ChatArgument.RESULT_CODE_FRIEND_ADD_FAILED, response.getRetcode());
                }
            }

            // Overriding onServerError replaces BaseSubscriber's default calls to onErrorCode and
            // onFailure. Every server-side or HTTP failure ends up here with its code.
            @Override
            public void onServerError(int code, int errorCode) {
                finishWith(ChatServiceConstance.ChatArgument.RESULT_CODE_FRIEND_ADD_FAILED, errorCode);
            }

            @Override
            protected void onNetworkError() {
                sendButton.setEnabled(true);
            }
        });
    }

    private void finishWith(int resultCode, int errorCode) {
        Intent data = new Intent();
        data.putExtra(ChatServiceConstance.ChatArgument.ADD_FRIEND_UID, uid);
        data.putExtra(ChatServiceConstance.ChatArgument.ADD_FRIEND_SUCCESS,
                resultCode == ChatServiceConstance.ChatArgument.RESULT_CODE_FRIEND_ADDED);
        // Success carries only the uid and true. The error code is added only on failure.
        if (resultCode != ChatServiceConstance.ChatArgument.RESULT_CODE_FRIEND_ADDED) {
            data.putExtra(ChatServiceConstance.ChatArgument.ADD_FRIEND_ERROR_CODE, errorCode);
        }
        setResult(resultCode, data);
        finish();
    }
}
