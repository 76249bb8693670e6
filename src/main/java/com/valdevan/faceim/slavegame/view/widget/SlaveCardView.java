package com.valdevan.faceim.slavegame.view.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valdevan.faceim.context.async.BaseSubscriber;
import com.valdevan.faceim.service.game.ISlaveNotifyChangeListener;
import com.valdevan.faceim.service.game.SlaveGameService;
import com.valdevan.faceim.service.httpjson.HttpResponse;
import com.valdevan.faceim.service.login.LoginApiService;
import com.valdevan.faceim.service.settings.entity.RecommendConfig;
import com.valdevan.faceim.service.statistics.StatisticsService;
import com.valdevan.faceim.slavegame.R;
import com.valdevan.faceim.slavegame.context.SlaveContextContract;
import com.valdevan.faceim.slavegame.context.SlaveGameContext;
import com.valdevan.faceim.slavegame.context.SlaveTimerHelper;
import com.valdevan.faceim.slavegame.notify.data.GameNotifyDataService;
import com.valdevan.faceim.slavegame.request.SlaveNetCallBackBase;
import com.valdevan.faceim.slavegame.request.SlaveNetReqManager;
import com.valdevan.faceim.slavegame.slavegamerank.rankdcache.SlaveRankDataCache;
import com.valdevan.faceim.slavegame.utils.SlaveGameDataCalculateHelper;
import com.valdevan.faceim.style.BubbleView;

/**
 * Home entry card for the game. It shows the rank, the next income collection and the unread
 * notification count, and opens the game when tapped.
 */
public class SlaveCardView extends FrameLayout implements SlaveTimerHelper.TimerLooperListener {

    private static final String TAG = "SlaveCardView";
    private Context mContext;
    private TextView rankNumberView;
    private TextView nextCollectView;
    private BubbleView unreadBubble;
    private Handler mainHandler;

    private long leftTime;

    private String rankValue;

    public SlaveCardView(@NonNull Context context) {
        this(context, null);
    }

    public SlaveCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public SlaveCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        mainHandler = new Handler(mContext.getMainLooper());
        View v = LayoutInflater.from(context).inflate(R.layout.layout_slave_card_view, this);
        rankNumberView = v.findViewById(R.id.slave_card_rank_number);
        nextCollectView = v.findViewById(R.id.slave_card_next_collect);
        unreadBubble = v.findViewById(R.id.slave_card_unread_count);
        // The card first shows the values cached in SlaveGameContext, so it has text before the
        // requests in initData return.
        String str = String.format(mContext.getResources().getString(R.string.slave_card_social_status_price), String.valueOf(SlaveGameContext.getInstance().getPriceRankNumber()));
        rankNumberView.setText(str);
        nextCollectView.setText(SlaveGameContext.getInstance().getNextCollectText());

        initData();
        // Nothing happens on tap when no user is logged in.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                StatisticsService.getInstance().track("click_game_btn", 2);
                com.valdevan.faceim.service.im.user.User currentUser = LoginApiService.getInstance().getCurrentUser();
                if (currentUser != null) {
                    SlaveGameService.getInstance().openSlaveGame(context, currentUser.getUid(), 0, true, false);
                }
            }
        });

        ISlaveNotifyChangeListener listener = new ISlaveNotifyChangeListener() {
            @Override
            public void onUnreadCountChanged(final int count) {
                // The text is set through mainHandler, so it always runs on the main looper
                // whatever thread reports the change.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        RecommendConfig config = new RecommendConfig();
                        int value = config.getSlaveGame();
                        // The bubble is shown only when the RecommendConfig value is 1. Any other
                        // value hides it.
                        if (value == 1) {
                            unreadBubble.setVisibility(View.VISIBLE);
                            unreadBubble.setText((String.valueOf(count)));
                        } else {
                            unreadBubble.setVisibility(View.GONE);
                        }
                    }
                });
            }
        };

        SlaveGameService.getInstance().removeNotifyChangeListener(listener);

        SlaveGameService.getInstance().addNotifyChangeListener(listener);
    }

    private SlaveContextContract.OnSlaveGlobalConfigListener globalConfigListener = new SlaveContextContract.OnSlaveGlobalConfigListener() {
        @Override
        public void onSlaveGlobalConfig(SlaveNetCallBackBase.SlaveGlobal response, boolean success) {

        }
    };

    /**
     * Runs from the constructor and again on every window focus change, gained or lost. It
     * refreshes the rank, the income countdown and the unread bubble.
     */
    private void initData() {
        Log.d(TAG, "initData");
        SlaveGameContext.getInstance().addGlobalConfigListener(globalConfigListener);
        SlaveGameContext.getInstance().requestGlobalConfig(mContext.getApplicationContext());
        final com.valdevan.faceim.service.im.user.User currentUser = LoginApiService.getInstance().getCurrentUser();
        if (currentUser != null) {
            SlaveRankDataCache.getInstance().requestRank(currentUser.getUid(), new SlaveRankDataCache.OnSlaveGameRankDataInitLsn() {
                @Override
                public void onRankIndexLoaded(int rank) {
                    rankValue = "0";
                    // Ranks above 100 show the literal "未上榜" instead of a number. Rank 100 itself
                    // is still shown as a number.
                    if (rank > 100) {
                        rankValue = "未上榜";
                    } else {
                        rankValue = String.valueOf(rank);
                    }
                    String str = String.format(mContext.getResources().getString(R.string.slave_card_social_status_price), rankValue);
                    rankNumberView.setText(str);
                }
            });
        }

        SlaveNetReqManager.getInstance().getNextIncomeInfo().subscribe(new BaseSubscriber(mContext) {
            @Override
            public void onNext(Object o) {
                HttpResponse<SlaveNetCallBackBase.IncomeInfoCallBack> response = (HttpResponse<SlaveNetCallBackBase.IncomeInfoCallBack>) o;
                super.onNext(response);
                SlaveNetCallBackBase.IncomeInfoCallBack data = response.getData();
                String string = "";
                if (data.income_info == null) {
                    nextCollectView.setVisibility(View.GONE);
                } else {
                    // Type 0 shows the ready text. Type 1 starts a countdown from left_time. Any
                    // other type hides the view and caches an empty string.
                    switch (data.income_info.type) {
                        case 0: {
                            nextCollectView.setVisibility(View.VISIBLE);
                            string = String.format(mContext.getResources().getString(R.string.slave_card_next_collect), "待收取");
                            nextCollectView.setText(string);
                        }
                        break;
                        case 1: {
                            if (currentUser != null) {
                                // The earlier registration is removed first so the activity is not
                                // registered twice. mContext must be an Activity here, or the cast
                                // throws.
                                SlaveTimerHelper.getInstance().removeActivity((Activity) mContext);
                                SlaveTimerHelper.getInstance().addTimeElement((Activity) mContext, currentUser.getUid(), SlaveCardView.this);
                            }
                            leftTime = data.income_info.left_time;
                            nextCollectView.setVisibility(View.VISIBLE);
                            string = String.format(mContext.getResources().getString(R.string.slave_card_next_collect), SlaveGameDataCalculateHelper.formatDuration(leftTime));
                            nextCollectView.setText(string);
                        }
                        break;
                        default: {
                            nextCollectView.setVisibility(View.GONE);
                        }
                        break;
                    }
                    // This caches the shown text. The constructor reads it back through
                    // getNextCollectText, so a new card starts with the last known text. A null
                    // income_info leaves the cache unchanged.
                    SlaveGameContext.getInstance().setNextCollectText(string);
                }
            }
        });

        // unread notification count
        int count = GameNotifyDataService.getInstance().getUnreadCount();
        if (new RecommendConfig().getSlaveGame() == 0) {
            unreadBubble.setVisibility(View.GONE);
        }
        // The bubble appears only when the count is positive and the RecommendConfig value is 1.
        // Otherwise it is hidden.
        if (count > 0 && new RecommendConfig().getSlaveGame() == 1) {
            unreadBubble.setVisibility(View.VISIBLE);
            unreadBubble.setText((String.valueOf(count)));
        } else {
            unreadBubble.setVisibility(View.GONE);
        }
    }

    @Override
    public void onTick() {
        // Each tick counts down by one unit. At zero or below, the ready text replaces the
        // duration.
        leftTime--;
        final String format = mContext.getResources().getString(R.string.slave_card_next_collect);
        final String formatText = leftTime > 0 ? String.format(format, SlaveGameDataCalculateHelper.formatDuration(leftTime)) : String.format(format, "待收取");
        // The text is set through mainHandler, so it is applied on the main looper whatever thread
        // calls onTick.
        this.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                nextCollectView.setText(formatText);
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        initData();
        Log.d(TAG, "onWindowFocusChanged");
    }
}
