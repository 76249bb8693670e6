/*
 * Grid cell that shows one user's avatar and nickname, using views found in onFinishInflate.
 * setUser fills those views from a User, and showInviteButton replaces them with an add icon and
 * an invite label.
 */
package com.valdevan.faceim.chat.setting;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.valdevan.faceim.chat.R;
import com.valdevan.faceim.service.im.user.User;

public class UserItemLayout extends FrameLayout {
    private ImageView headView;
    private TextView nameView;

    public UserItemLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        headView = findViewById(R.id.user_item_head);
        nameView = findViewById(R.id.user_item_name);
    }

    void setUser(User user) {
        // A null user is skipped, and the cell keeps whatever it showed before.
        if (user != null) {
            // Glide ties the load to this view and crops the image to a circle; if the URL fails
            // to load, it shows the default portrait.
            Glide.with(this).load(user.getAvtUrl())
                    .apply(new RequestOptions().circleCrop().error(R.drawable.global_default_portrait))
                    .into(headView);
            nameView.setText(user.getNickName());
        }
    }

    void showInviteButton() {
        headView.setImageResource(R.drawable.im_chat_setting_add);
        nameView.setText(R.string.invite);
    }
}
