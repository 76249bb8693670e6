/*
 * Inflates its own layout into a toolbar: a back button, a more button, and a notice group with a
 * count bubble. The screen can then toggle their visibility and attach click listeners. Each
 * constructor reaches init, which looks up the child views, so the setters work right after
 * construction.
 */
package com.valdevan.faceim.slavegame.view.widget;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.valdevan.faceim.slavegame.R;
import com.valdevan.faceim.style.BubbleView;

public class SnapToolbar extends Toolbar {
    private static final String TAG = "SnapToolbar";
    private TextView backButton;
    private TextView moreButton;
    private View noticeGroup;
    private BubbleView noticeBubble;

    public SnapToolbar(Context context) {
        this(context, null);
    }

    public SnapToolbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SnapToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.slave_game_snap_toolbar, this);
        backButton = findViewById(R.id.slave_snap_tool_bar_back);
        moreButton = findViewById(R.id.slave_snap_tool_bar_more);
        noticeGroup = findViewById(R.id.slave_snap_tool_bar_notice_message_group);
        noticeBubble = findViewById(R.id.slave_game_icon_notice_tips);

    }

    /**
     * True hides the more button, false shows it.
     */
    public void setMoreVisible(boolean IsMine) {
        if (IsMine) {
            moreButton.setVisibility(GONE);
        } else {
            moreButton.setVisibility(VISIBLE);
        }
    }
    /**
     * True hides the notice group (the logged-in account's own page), false shows it.
     */
    public void setNoticeGroupVisible(boolean isLoginAccount){
        if (isLoginAccount){
            noticeGroup.setVisibility(GONE);
        }else {
            noticeGroup.setVisibility(VISIBLE);
        }
    }
    /**
     * Zero hides the bubble; any other value is shown as text, so 5 shows "5" and -1 shows "-1".
     */
    public void setNoticeNumber(int number){
        if (number ==0){
            noticeBubble.setVisibility(GONE);
        }else {
            noticeBubble.setVisibility(VISIBLE);
            noticeBubble.setText(String.valueOf(number));
        }
    }

    /**
     * The listener is set on the whole notice group, not only on the bubble.
     */
    public void setNoticeGroupClick(OnClickListener onClickListener) {
        noticeGroup.setOnClickListener(onClickListener);
    }

    public void setTitleBackClickListener(OnClickListener onClickListener) {
        backButton.setOnClickListener(onClickListener);
    }

    public void setMoreClickListener(OnClickListener onClickListener) {
        moreButton.setOnClickListener(onClickListener);
    }
}
