/*
 * Shows the share panel as a dialog pinned to the bottom of the screen at full width. The listener
 * is fixed at construction. The friend list may be supplied before or after the view exists:
 * setFriends stores it and, once onCreate has found the panel, pushes it straight through.
 * onCreate wires the listener, owner activity and stored list into the panel, so the dialog's
 * context must be an Activity for the cast to succeed.
 */
package com.valdevan.faceim.slavegame.view.slaveflingpage.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import com.valdevan.faceim.service.im.user.User;
import com.valdevan.faceim.slavegame.R;

import java.util.ArrayList;
import java.util.List;

public class SlaveShareSeekHelperDialog extends  Dialog{
    private Context context;
    private final OnSharePlatformChooseFriend platformChooseListener;

    private SlaveShareSeekHelp seekHelpView;
    /**
     * The empty default gives onCreate a list to pass when setFriends was never called, which
     * hides the friend section.
     */
    private List<User> friendList = new ArrayList<>();


    public SlaveShareSeekHelperDialog(@NonNull Context context, OnSharePlatformChooseFriend platformChooseListener) {
        super(context,R.style.SlaveHelperDialogStyle);
        this.context = context;
        this.platformChooseListener = platformChooseListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setCanceledOnTouchOutside(true);

        setContentView(R.layout.layout_slave_seek_help);

        this.seekHelpView = findViewById(R.id.slv_share_seek_help);
        this.seekHelpView.setOnSharePlatformChooseFriend(this.platformChooseListener);
        this.seekHelpView.setOwnerActivity((Activity) context);
        this.seekHelpView.setFriendLists(friendList);
    }

    public void setFriends(List<User> friendList) {
        this.friendList = friendList;
        if (this.seekHelpView != null) {
            this.seekHelpView.setFriendLists(friendList);
        }
    }

    /**
     * seekHelpView is assigned only in onCreate, so this must be called after the first show().
     */
    public void setTitle(String title) {
        seekHelpView.setTitle(title);
    }

    @Override
    public void show() {
        // The window is adjusted after super.show(), once the content has been created. Full
        // width, wrap-content height, bottom gravity and a transparent background make the dialog
        // sit like a bottom sheet.
        super.show();
        Window window = getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    /**
     * Implemented by the caller to perform each share. The panel passes the owner activity to each
     * share method, and shareToFriend also receives the tapped user.
     */
    public interface OnSharePlatformChooseFriend {
        void shareToQq(Activity context);
        void shareToQqZone(Activity context);

        void shareToFriend(Activity context,User destFriend);
        void shareToWechatFriend(Context context);
        void shareToWechatCircle(Context context);
        void cancel();
    }
}
