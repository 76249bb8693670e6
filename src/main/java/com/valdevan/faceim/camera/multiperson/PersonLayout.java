/*
 * Card view for one person. After inflation it looks up its avatar, name, relation button and
 * report button. bind then fills them according to the relation type and wires clicks to the
 * callback with the card position. Each of the four relation types sets the button text and style
 * differently.
 */
package com.valdevan.faceim.camera.multiperson;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.valdevan.faceim.camera.R;

public class PersonLayout extends FrameLayout {

    private ImageView headImage;
    private TextView nickNameView;
    private TextView relationButton;
    private TextView reportButton;

    public PersonLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * bind uses these fields, so it can only run after inflation finishes.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        headImage = findViewById(R.id.head_image_view);
        nickNameView = findViewById(R.id.nick_name_view);
        relationButton = findViewById(R.id.relation_button);
        reportButton = findViewById(R.id.report_error);
    }

    void bind(final PersonInfo personInfo, final int position, final IMultiPersonCallback callback) {

        // The listeners capture the position at bind time; recycled views are bound again and get
        // new listeners.
        View.OnClickListener relationBtnListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onButtonClick(position);
            }
        };
        View.OnClickListener profileListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onProfileClick(position);
            }
        };
        View.OnClickListener reportListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onReportClick(position);
            }
        };
        // Crops to a circle; the default portrait shows while loading and whenever the url is null
        // or fails.
        RequestOptions requestOptions = new RequestOptions()
                .circleCrop()
                .placeholder(R.drawable.global_default_portrait)
                .error(R.drawable.global_default_portrait);
        // Relation values outside the four types leave the view's earlier content and listeners
        // unchanged.
        if (personInfo.relation == PersonInfo.TYPE_SELF) {
            //当前用户
            Glide.with(headImage).load(personInfo.url).apply(requestOptions).into(headImage);
            headImage.setOnClickListener(profileListener);
            nickNameView.setText(personInfo.displayName);
            relationButton.setText(R.string.self);
            // Opaque grey ARGB colour, 12dp, with no background: the self label is styled as text
            // rather than a button, but its clicks still reach onButtonClick.
            relationButton.setTextColor(0xff999999);
            relationButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            relationButton.setBackground(null);
            relationButton.setOnClickListener(relationBtnListener);
            reportButton.setOnClickListener(reportListener);
        } else if (personInfo.relation == PersonInfo.TYPE_ADD_FRIEND) {
            //未添加好友
            Glide.with(headImage).load(personInfo.url).apply(requestOptions).into(headImage);
            headImage.setOnClickListener(profileListener);
            nickNameView.setText(personInfo.displayName);
            relationButton.setText(R.string.add_friend);
            relationButton.setTextColor(0xff000000);
            relationButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            relationButton.setBackgroundResource(R.drawable.person_button_bg);
            relationButton.setOnClickListener(relationBtnListener);
            reportButton.setOnClickListener(reportListener);
        } else if (personInfo.relation == PersonInfo.TYPE_CHAT) {
            //已添加好友
            Glide.with(headImage).load(personInfo.url).apply(requestOptions).into(headImage);
            headImage.setOnClickListener(profileListener);
            nickNameView.setText(personInfo.displayName);
            relationButton.setText(R.string.chat);
            relationButton.setTextColor(0xff000000);
            relationButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            relationButton.setBackgroundResource(R.drawable.person_button_bg);
            relationButton.setOnClickListener(relationBtnListener);
            reportButton.setOnClickListener(reportListener);
        } else if (personInfo.relation == PersonInfo.TYPE_INVITE) {
            //未注册
            Glide.with(headImage).clear(headImage);
            headImage.setImageResource(R.drawable.global_default_portrait);
            // The avatar has no listener on invite cards, so onProfileClick never gets an invite
            // position.
            headImage.setOnClickListener(null);
            nickNameView.setText(R.string.not_register);
            relationButton.setText(R.string.invite);
            relationButton.setTextColor(0xff000000);
            relationButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            relationButton.setBackgroundResource(R.drawable.person_button_bg);

            // The invite button goes through onButtonClick, which ImpInner handles as the invite
            // share.
            relationButton.setOnClickListener(relationBtnListener);
            reportButton.setOnClickListener(reportListener);
        }

    }

}
