/*
 * Settings panel inflated from XML. onFinishInflate finds the title bar, user grid, clear-chat
 * row, disturb switch and tip-off row, sets their texts and connects their clicks to an ICallback.
 * The host must call setCallback before the user can tap back, confirm clearing or flip the
 * switch, because those listeners call callback directly. setUsers forwards to the grid, and the
 * grid is rebound each time the window regains focus.
 */
package com.valdevan.faceim.chat.setting;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.valdevan.faceim.chat.R;
import com.valdevan.faceim.service.ToastUtil;
import com.valdevan.faceim.service.im.user.User;
import com.valdevan.faceim.style.LayoutTitle;
import com.valdevan.faceim.style.SwitchButton;
import com.valdevan.faceim.style.dialog.CommonDialogManager;
import com.valdevan.faceim.style.dialog.ConfirmDialog;
import com.valdevan.faceim.style.menu.CommonTipOffLayout;

import java.util.List;

public class SettingLayout extends LinearLayout {

    private Context mContext;
    private LayoutTitle titleLayout;
    private UserLayout userLayout;
    private ClickItem clearChatItem;
    private SwitchLayout disturbSwitch;
    private ClickItem tipOffItem;
    private CommonTipOffLayout tipOffLayout;

    private ICallback callback;

    public SettingLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        titleLayout = findViewById(R.id.chat_setting_title_layout);
        userLayout = findViewById(R.id.user_layout);
        clearChatItem = findViewById(R.id.clear_chat);
        disturbSwitch = findViewById(R.id.disturb_switch);
        // The switch is hidden but still gets its title and listener below, so making it visible
        // is enough to route changes to onDisturbChanged.
        disturbSwitch.setVisibility(View.GONE);
        tipOffItem = findViewById(R.id.tip_off);
        tipOffLayout = findViewById(R.id.tip_off_layout);

        titleLayout.setTitleTextView(getContext().getString(R.string.chat_setting));
        clearChatItem.setTitle(getContext().getString(R.string.clear_chat));
        disturbSwitch.setTitle(getContext().getString(R.string.disturb));
        tipOffItem.setTitle(getContext().getString(R.string.tip_off));

        titleLayout.setOnBackClickListener(new LayoutTitle.OnBackClickListener() {
            @Override
            public void onBackClick() {
                callback.onBackClick();
            }
        });

        clearChatItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // onClearChat fires only from the dialog's onConfirm, never from the row tap
                // itself.
                CommonDialogManager.showConfirmDialog(getContext(), "确定清空所有聊天记录", true, "清除聊天记录", new ConfirmDialog.OnConfirmDialogBtnClkLsn() {
                    @Override
                    public void onConfirm() {
                        callback.onClearChat();
                    }
                });
            }
        });

        disturbSwitch.setOnSwitch(new SwitchButton.OnCheckedChangedListener() {
            @Override
            public void onCheckedChanged(SwitchButton switchButton, boolean isChecked) {
                callback.onDisturbChanged(isChecked);
            }
        });

        tipOffItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.showToast(mContext, "举报成功");
            }
        });
    }

    void setUsers(List<User> users, UserLayout.IOnItemClick click) {
        userLayout.setUsers(users, click);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // The null check covers focus events that arrive before inflation has finished. Rebinding
        // reads the same User objects again, so changes made to them while another screen was on
        // top show on return.
        if (hasWindowFocus && userLayout != null) {
            userLayout.notifyChanged();
        }
    }

    void setCallback(ICallback callback) {
        this.callback = callback;
    }

    /**
     * Events the panel raises to its host activity.
     */
    interface ICallback {
        void onBackClick();
        void onUserItemClick(int position);
        void onDisturbChanged(boolean turnOn);
        void onClearChat();
    }
}
