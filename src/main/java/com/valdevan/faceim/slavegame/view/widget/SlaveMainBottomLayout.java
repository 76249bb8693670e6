/*
 * Renders the action bar under a slave-game user card and picks one of four states from the bound
 * user: your own captured card (ask friends for help or run away), your own free card (bar
 * hidden), a card you own (release or flaunt), or any other card (buy). bind() must run first,
 * because refreshState and every click handler read the userInfo, operationPresenter and
 * recyclerView it stores. Release and buy go to the supplied operation presenter. Run away, flaunt
 * and friend messages go to a behaviour presenter, which reports back through the inner
 * behaviorView callbacks. A run-away result goes either to a one-shot listener passed to runAway
 * or, when none is set, to a result dialog that also redraws this bar.
 */
package com.valdevan.faceim.slavegame.view.widget;

import com.valdevan.faceim.style.dialog.ImageTipsDialog;
import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valdevan.faceim.recyclerview.AppRecyclerView;
import com.valdevan.faceim.service.ToastUtil;
import com.valdevan.faceim.service.gallery.MediaData;
import com.valdevan.faceim.service.im.ImService;
import com.valdevan.faceim.service.im.user.User;
import com.valdevan.faceim.service.login.LoginApiService;
import com.valdevan.faceim.service.sharedpreferences.SharedPreferencesService;
import com.valdevan.faceim.slavegame.R;
import com.valdevan.faceim.slavegame.data.SlaveUserInfo;
import com.valdevan.faceim.slavegame.utils.TimeUtils;
import com.valdevan.faceim.slavegame.view.basepresenter.slavepresent.behavior.BehaviorPresenter;
import com.valdevan.faceim.slavegame.view.basepresenter.slavepresent.behavior.SlaveBehaviorContract;
import com.valdevan.faceim.slavegame.view.basepresenter.slavepresent.operation.SlaveOperationContract;
import com.valdevan.faceim.slavegame.view.slaveflingpage.ShareHelperDialogHelper;
import com.valdevan.faceim.slavegame.view.slaveflingpage.SlaveFlingPageDialogHelper;
import com.valdevan.faceim.slavegame.view.slaveflingpage.widget.SlaveShareSeekHelperDialog;
import com.valdevan.faceim.style.dialog.CommonDialogManager;
import com.valdevan.faceim.style.dialog.ConfirmDialog;

import java.util.List;

public class SlaveMainBottomLayout extends FrameLayout {
    private static final String TAG = "SlaveMainBottomLayout";
    /**
     * Used for inflation, resources and dialogs; several handlers cast it to Activity, so the
     * layout must be created with an Activity context.
     */
    private Context mContext;
    /**
     * Card being shown, set by bind(); the success branch of onRunAwayResult clears its owner in
     * place rather than replacing it.
     */
    private SlaveUserInfo userInfo;

    private ConstraintLayout buyDescriptionLayout;
    private RelativeLayout descriptionLayout;
    private Button releaseButton;
    private Button showButton;
    private TextView descriptionText;
    /**
     * Supplied by bind(); handles release and catch requests.
     */
    private SlaveOperationContract.Presenter operationPresenter;
    /**
     * Assigned only in behaviorView.setPresenter, so it stays null until that callback runs.
     */
    private SlaveBehaviorContract.Presenter behaviorPresenter;
    /**
     * Most recently created share dialog; the share callbacks read this field, so they dismiss
     * whichever dialog was created last.
     */
    private SlaveShareSeekHelperDialog shareSeekDialog;
    /**
     * List under this bar; its padding is cleared when the bar hides itself.
     */
    private AppRecyclerView recyclerView;

    public SlaveMainBottomLayout(@NonNull Context context) {
        this(context, null);
    }

    public SlaveMainBottomLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public SlaveMainBottomLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // Field initializers run right after super(), so behaviorView is already set here; the new
        // presenter object is not stored and reaches this class only through setPresenter.
        new BehaviorPresenter(mContext, behaviorView);
        initViews();
    }

    private void initViews() {
        // Passing this as root attaches the inflated layout as a child, so the findViewById calls
        // below search that content.
        View view = inflate(mContext, R.layout.layout_slave_bottom_find_face, this);
        buyDescriptionLayout = view.findViewById(R.id.slave_main_host_buy_description);
        descriptionLayout = view.findViewById(R.id.slave_main_host_description);
        releaseButton = view.findViewById(R.id.slave_main_host_description_release);
        showButton = view.findViewById(R.id.slave_main_host_description_show);
        descriptionText = view.findViewById(R.id.slave_main_bottom_description);
        // Setting a click listener makes this layout clickable, so taps on its empty areas are
        // consumed here instead of reaching views behind it.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * Stores the card, the operation presenter and the list, then draws the state; calling it
     * again with another user redraws and rebinds the button listeners.
     */
    public void bind(SlaveUserInfo userInfo, SlaveOperationContract.Presenter presenter, AppRecyclerView recyclerView) {
        this.userInfo = userInfo;
        this.operationPresenter = presenter;
        this.recyclerView = recyclerView;
        refreshState();
    }

    public SlaveBehaviorContract.Presenter getBehaviorPresenter() {
        return behaviorPresenter;
    }

    private void refreshState() {
        // Same uid as the logged-in user means the viewer is looking at their own card.
        if (userInfo.getUid() == LoginApiService.getInstance().getCurrentUser().getUid()) {
            //查看登录账号的自己
            showOwnerLayout();
        } else {
            //查看别人
            showVisitorLayout();
        }
    }

    private void showVisitorLayout() {
        // True when the logged-in account owns this user as a slave; otherwise the buy prompt is
        // shown.
        if (userInfo.isLoginAccountSlave()) {
            //该卡片用户是登录账号的奴隶  支持释放和宣扬
            buyDescriptionLayout.setVisibility(GONE);
            descriptionLayout.setVisibility(VISIBLE);

            String visitorDescription = mContext.getResources().getString(R.string.slave_visitor_my_slave_description);
            descriptionText.setText(visitorDescription);

            releaseButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no game data the price shown is 0; with a game price of 200, the tip is
                    // formatted with the nickname and "200".
                    int price = userInfo.game == null ? 0 : userInfo.game.price;
                    String message = String.format(mContext.getResources().getString(R.string.slave_release_slave_tips), userInfo.getNickName(), String.valueOf(price));
                    String title = mContext.getResources().getString(R.string.slave_release);
                    int backgroundRes = R.drawable.slave_game_dialog_warning;
                    CommonDialogManager.showImageTipsDialog(mContext, message, title, backgroundRes, new ImageTipsDialog.OnConfirmDialogBtnClkLsn() {
                    @Override
                    public void onConfirm() {
                        operationPresenter.releaseSlave(userInfo, false);
                    }

                    @Override
                    public void onDismiss() {
                    }
                });
                }
            });
            // The text is set on every call because showOwnerLayout relabels these same buttons.
            releaseButton.setText(mContext.getResources().getString(R.string.slave_release));
            showButton.setText(mContext.getResources().getString(R.string.slave_show));
            showButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    behaviorPresenter.openFlauntPage(userInfo);
                }
            });
        } else {
            //登录账号非该主卡片的主人，支持购买
            buyDescriptionLayout.setVisibility(VISIBLE);
            descriptionLayout.setVisibility(GONE);
            // Only this branch sets a listener on the buy prompt, so the prompt does nothing until
            // a visitor card has been bound.
            buyDescriptionLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    operationPresenter.catchSlave(mContext, userInfo);
                }
            });
        }
    }

    private void showOwnerLayout() {
        if (userInfo.isSlave()) {
            //查看自己被抓的状态
            buyDescriptionLayout.setVisibility(GONE);
            descriptionLayout.setVisibility(VISIBLE);
            // Reads userInfo.game without the null check used in the release handler, so a
            // captured own card needs game data.
            String description = String.format(mContext.getResources().getString(R.string.slave_visitor_description), userInfo.game.ownerName);
            descriptionText.setText(description);
            releaseButton.setText(mContext.getResources().getString(R.string.slave_login_account_helper));
            showButton.setText(mContext.getResources().getString(R.string.slave_login_account_run_away));
            releaseButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opening the dialog without media means that picking a friend sends the
                    // once-a-day "caught" message instead of a video.
                    showShareSeekDialog(null);
                }
            });
            showButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null listener makes the result go to the default result dialog in
                    // behaviorView.
                    runAway(userInfo, null);
                }
            });
        } else {
            //查看自己未被抓的状态
            setVisibility(GONE);
            recyclerView.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * Shows either a help prompt or a run-away confirmation; the presenter is only called after
     * the user confirms the second one.
     */
    public void runAway(SlaveUserInfo userInfo, OnMainCardRunAwayListener runAwayListener) {
        // Replaces any earlier listener; passing null restores the default result dialog.
        this.runAwayListener = runAwayListener;

        int costRunAway = userInfo.game.costRunAway();
        // The coin check only runs when cash is non-empty: with cost 30 and cash "20" the help
        // prompt opens, while an empty cash string skips straight to the confirmation. A
        // non-numeric cash string makes Integer.valueOf throw.
        if (!TextUtils.isEmpty(userInfo.game.cash) && costRunAway > Integer.valueOf(userInfo.game.cash)) {
            CommonDialogManager.showConfirmDialog(mContext, "金币不足，是否找好友求助", false, "", new ConfirmDialog.OnConfirmDialogBtnClkLsn() {
                @Override
                public void onConfirm() {
                    showShareSeekDialog(null);
                }
            });
        } else {
            // A cost of 0 is shown as 1 in the tip, but the presenter still receives the real cost
            // of 0.
            String message = String.format(mContext.getResources().getString(R.string.slave_run_away_tips), costRunAway == 0 ? 1 : costRunAway);
            CommonDialogManager.showConfirmDialog(mContext, message, true, mContext.getResources().getString(R.string.slave_run_away), () -> {
                behaviorPresenter.runAway(userInfo, costRunAway);
            });
        }
    }

    /**
     * One-shot: onRunAwayResult clears it after use.
     */
    private OnMainCardRunAwayListener runAwayListener;

    /**
     * Callbacks from the behaviour presenter; it reaches the presenter through the constructor and
     * receives the presenter reference back in setPresenter.
     */
    private SlaveBehaviorContract.View behaviorView = new SlaveBehaviorContract.View() {
        @Override
        public void setPresenter(SlaveBehaviorContract.Presenter presenter) {
            behaviorPresenter = presenter;
        }

        @Override
        public void onRunAwayResult(SlaveUserInfo userInfo, boolean result) {
            // A caller-supplied listener takes over the result completely, so no dialog is shown
            // and this bar is not redrawn.
            if (null != runAwayListener) {
                runAwayListener.onRunAway(userInfo);
                runAwayListener = null;
            } else {
                // Casts the context to Activity for the result dialog.
                SlaveFlingPageDialogHelper.showRunAwayResultDialog((Activity) mContext, userInfo, result);
                if (result) {
                    //逃跑成功
                    SlaveMainBottomLayout.this.userInfo.owner = null;
                    showOwnerLayout();
                }
            }
        }

        @Override
        public void onMediaReady(MediaData mediaData) {
            // Media prepared by the presenter opens the share dialog in flaunt mode, so picking a
            // friend sends the video.
            showShareSeekDialog(mediaData);
        }

    };


    /**
     * Builds a fresh share dialog for each call, loaded with the current IM friend list. A
     * non-null mediaData switches friend picks to sending that video and retitles the dialog.
     */
    public void showShareSeekDialog(MediaData mediaData) {
        List<User> friends = ImService.getInstance().getRelationService().getFriendList();
        SlaveShareSeekHelperDialog.OnSharePlatformChooseFriend onSharePlatformChooseFriend = new SlaveShareSeekHelperDialog.OnSharePlatformChooseFriend() {
            @Override
            public void shareToFriend(Activity activity, User user) {
                if (null != mediaData) {
                    behaviorPresenter.sendVideoMessage(userInfo, user, mediaData);
                } else {
                    // Help goes out only if the stored help time is in the past and not today. For
                    // example, a time from earlier today shows the once-a-day toast, while one
                    // from yesterday sends the message. This method only reads the time.
                    long seekHelpTimestamp = SharedPreferencesService.getInstance().getLong("seek_help_timestamp");
                    if (seekHelpTimestamp < System.currentTimeMillis() && !TimeUtils.isToday(seekHelpTimestamp)) {
                        behaviorPresenter.sendCaughtMessage(userInfo, user);
                    } else {
                        ToastUtil.showToast(mContext, "一天只可以向好友求助一次");
                    }
                }
                // Every branch, including the toast, closes the dialog.
                shareSeekDialog.dismiss();
            }

            @Override
            public void shareToQq(Activity activity) {
                // Ignores the activity argument and casts the layout's own context instead; the
                // other platform shares do the same.
                ShareHelperDialogHelper.shareToQqFriend((Activity) mContext, userInfo);
                shareSeekDialog.dismiss();
            }

            @Override
            public void shareToWechatFriend(Context context) {
                ShareHelperDialogHelper.shareToWeChatFriend((Activity) mContext, userInfo);
                shareSeekDialog.dismiss();
            }

            @Override
            public void shareToWechatCircle(Context context) {
                ShareHelperDialogHelper.shareToWeChatCircle((Activity) mContext, userInfo);
                shareSeekDialog.dismiss();
            }

            @Override
            public void shareToQqZone(Activity activity) {
                ShareHelperDialogHelper.shareToQqZone((Activity) mContext, userInfo);
                shareSeekDialog.dismiss();
            }

            @Override
            public void cancel() {
                shareSeekDialog.dismiss();
            }
        };

        shareSeekDialog = new SlaveShareSeekHelperDialog(mContext, onSharePlatformChooseFriend);
        shareSeekDialog.setFriends(friends);
        shareSeekDialog.show();
        // The title is changed after show(), and only in flaunt mode; help mode keeps the dialog's
        // own title.
        if (null != mediaData) {
            shareSeekDialog.setTitle("向他炫耀");
        }
    }

    /**
     * Lets a caller receive the run-away result in place of the default dialog and redraw.
     */
    public interface OnMainCardRunAwayListener {
        void onRunAway(SlaveUserInfo userInfo);
    }

}
