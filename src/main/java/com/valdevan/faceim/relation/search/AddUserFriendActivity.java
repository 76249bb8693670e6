/*
 * Screen for adding friends. It shows the user's own ID and copies it to the clipboard on tap,
 * offers two invite-link share buttons, and opens the user search screen with a shared-element
 * transition. The ID and share handlers all depend on a signed-in user; without one they are never
 * attached.
 */
package com.valdevan.faceim.relation.search;

import android.app.ActivityOptions;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.valdevan.faceim.context.protocol.BaseActivity;
import com.valdevan.faceim.relation.R;
import com.valdevan.faceim.service.im.user.User;
import com.valdevan.faceim.service.login.LoginApiService;

@Route(path = "/relation/add_friend")
public class AddUserFriendActivity extends BaseActivity {
    private Toast copyToast;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbar((Toolbar) findViewById(R.id.toolbar));
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_add_user_friend);
    }

    @Override
    protected void initData() {
        Button searchBar = findViewById(R.id.search_bar);
        TextView myIdView = findViewById(R.id.user_id);
        searchBar.setOnClickListener(v -> {
            // The shared-element animation pairs the tapped bar with a view carrying the same
            // transition name, search_bar, in the started screen.
            ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(this, searchBar
                    , "search_bar");
            Bundle bundle = options.toBundle();
            Intent intent = new Intent(this, SearchUserActivity.class);
            startActivity(intent, bundle);
        });
        User currentUser = LoginApiService.getInstance().getCurrentUser();
        // With no current user, the ID text keeps its layout value and the ID and share views get
        // no click handlers.
        if (currentUser != null) {
            myIdView.setText(getString(R.string.my_userid, currentUser.getUserId()));
            myIdView.setOnClickListener(v -> {
                ClipboardManager clipboardManager = (ClipboardManager)
                        getSystemService(Context.CLIPBOARD_SERVICE);
                if (clipboardManager != null) {
                    ClipData clipData = ClipData.newPlainText("", currentUser.getUserId());
                    clipboardManager.setPrimaryClip(clipData);
                    // The toast is built once with the custom layout and then reused, so repeated
                    // taps update and reshow the same toast object.
                    if (copyToast == null) {
                        copyToast = new Toast(this);
                        View view = View.inflate(this, R.layout.toast_global, null);
                        copyToast.setView(view);
                    }
                    copyToast.setText(R.string.id_is_copyed);
                    copyToast.show();
                }
            });
            findViewById(R.id.qq_add).setOnClickListener(v -> {
                // A fresh invite link is built on every tap; the title includes the user's
                // nickname and the content string is fixed.
                String shareUrl = LoginApiService.getInstance().buildInviteUrl();
                LoginApiService.getInstance().shareUrlToQQ(this, "share_qq_fiend", shareUrl
                        , R.drawable.share_img_1
                        , getString(R.string.share_invite_title, currentUser.getNickName())
                        , getString(R.string.share_invite_content));
            });
            findViewById(R.id.wechat_add).setOnClickListener(v -> {
                // Same payload as the other share button, sent through the second share helper
                // with its own tag.
                String shareUrl = LoginApiService.getInstance().buildInviteUrl();
                LoginApiService.getInstance().shareUrlToWx(this, "share_wx_fiend", shareUrl
                        , R.drawable.share_img_1
                        , getString(R.string.share_invite_title, currentUser.getNickName())
                        , getString(R.string.share_invite_content));
            });
        }
    }

    @Override
    public boolean isStatusBarTranslucent() {
        return false;
    }
}
