/*
 * Supplies the default behaviour for each page mode of the fling card page; subclasses override
 * only the hooks they change, and SlaveHomeStrategyContext forwards calls here after
 * StrategyFactory picks the subclass. The presenter, page and context given at construction are
 * shared by all hooks. Each updateWorkingCards call counts down every card's work on the main
 * thread and hands finished work to finishWork. bindSlaveList and restoreSession fill and adjust
 * the card list, and the click hooks react to card buttons. Several paths cast the context to
 * Activity, so it must be one.
 */
package com.valdevan.faceim.slavegame.view.slaveflingpage.pagestrategy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valdevan.faceim.recyclerview.cardrecyclerview.RecyclerViewPager;
import com.valdevan.faceim.service.game.SlaveGameService;
import com.valdevan.faceim.service.log.Log;
import com.valdevan.faceim.slavegame.context.SlaveTimerHelper;
import com.valdevan.faceim.slavegame.data.SlaveUserInfo;
import com.valdevan.faceim.slavegame.utils.SlaveGameDataCalculateHelper;
import com.valdevan.faceim.slavegame.view.slaveflingpage.SlaveFlingPageContract;
import com.valdevan.faceim.slavegame.view.slaveflingpage.widget.FlingViewPage;
import com.valdevan.faceim.slavegame.view.slaveflingpage.widget.SlaveFlingPageAdapter;
import com.valdevan.faceim.slavegame.view.slavemain.SlaveHomePageUiHelper;

import java.util.List;

/**
 * 男友game home page的策略类，主要分为四种情况
 * 1.商城进入,2.登录账号,3.男友头像,4.登录访客
 */

 /* package local*/
abstract class BaseSlaveFlingStrategy {
    private static final String TAG = "BaseSlaveFlingStrategy";
    /**
     * Shared with subclasses, which read them in their click and bind hooks; some base methods
     * take page and context as arguments and use those instead.
     */
    protected SlaveFlingPageContract.Presenter presenter;
    protected FlingViewPage page;
    protected Context context;

    BaseSlaveFlingStrategy(SlaveFlingPageContract.Presenter presenter, FlingViewPage page, Context context) {
        this.presenter = presenter;
        this.page = page;
        this.context = context;
    }

    /**
     * Reads the presenter and page from the strategy context rather than from this strategy's
     * fields, and marks the page as a visitor view when the presenter reports the list is owned by
     * another user.
     */
    void initVisitor(SlaveHomeStrategyContext slaveHomeStrategyContext) {
        slaveHomeStrategyContext.page.setVisitorAccount(slaveHomeStrategyContext.presenter.isOwnedByOther());
    }

    /**
     * No-op by default, so a mode that does not override it leaves the action button as the layout
     * made it.
     */
    void styleActionButton(Context mContext,Button button, SlaveUserInfo info) {

    }

    /**
     * No-op hook; the store strategy overrides it only to call this.
     */
    void bindCardView(View cardView, SlaveUserInfo info) {

    }

    /**
     * Opens the home page only for a registered user; unregistered users are ignored. The host
     * avatar mode overrides this with a no-op.
     */
    public void refreshRegisteredSlave(Context context, SlaveUserInfo slave) {
        if (slave.isRegister()) {
            SlaveGameService.getInstance().openSlaveHomePage(context, slave.base.uid, 0, false, false);
        }
    }

    /**
     * The work is posted to the main looper, so the view updates run later on the UI thread.
     * Nothing happens, not even the countdown, when no SimpleViewHolder is bound at position, for
     * example when that card is not laid out.
     */
    void updateWorkingCards(final Context context, SlaveUserInfo slave, FlingViewPage page, int position) {
        //获取主线程的handler
        Handler handler = new Handler(context.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (slave == null) {
                    return;
                }
                RecyclerViewPager recyclerViewPager = page.getRecyclerViewPager();
                //通过position获取子view
                RecyclerView.ViewHolder holder = recyclerViewPager.findViewHolderForAdapterPosition(position);
                if (holder instanceof SlaveFlingPageAdapter.SimpleViewHolder) {
                    SlaveFlingPageAdapter.SimpleViewHolder vh = (SlaveFlingPageAdapter.SimpleViewHolder) holder;
                    SlaveFlingPageAdapter mAdapter = (SlaveFlingPageAdapter) recyclerViewPager.getAdapter();
                    List<SlaveUserInfo> infos = mAdapter.getUserInfos();
                    boolean finishAll = true;
                    // Each call decrements every card's left_time by one, not only the slave at
                    // position. A card at 1 reaches 0 on this call, its timer entry is removed and
                    // finishWork runs for it; cards already at 0 or without work are skipped. The
                    // context must be an Activity for the cast to succeed.
                    for (int i = 0; i < infos.size(); i++) {
                        SlaveUserInfo slaveUserInfo = infos.get(i);
                        SlaveUserInfo.Work work = slaveUserInfo.work;
                        if (work == null || work.left_time <= 0) {
                            continue;
                        }
                        finishAll = false;
                        work.left_time -= 1;
                        if (work.left_time == 0) {
                            Log.d("SlaveTimerHelper", slaveUserInfo.base.uid + "刚刚完成工作");
                            SlaveTimerHelper.getInstance().removeTimeElement((Activity) context, slaveUserInfo.base.uid);
                            finishWork(slaveUserInfo, i, page);
                        }
                    }
                    // When no card had time left, the view holder is left as it is.
                    if (finishAll) {
                        Log.d(TAG, "onAllSlaveWorkingComplete");
                        return;
                    }

                    // From here only the card for slave at position is redrawn, using its already
                    // decremented left_time.
                    SlaveUserInfo.Work work = slave.work;
                    if (work == null || slave.normalState()) {
                        vh.timeLayout.setVisibility(View.GONE);
                        vh.earningsView.setVisibility(View.GONE);
                        return;
                    }

                    // Working: shows the formatted remaining time and hides the earnings view.
                    if (slave.workingState()) {
                        Log.d(TAG, "do working ");
                        String strTimeDuration = SlaveGameDataCalculateHelper.formatDuration(work.left_time);
                        vh.timeLayout.setVisibility(View.VISIBLE);
                        vh.earningsView.setVisibility(View.GONE);
                        vh.leftTimeView.setText(strTimeDuration);

                    } else if (slave.completionOfJobs() && !TextUtils.isEmpty(work.work_title) && slave.isEarningType()) {
                        // Reached only when the work is complete, has a non-empty title and is
                        // earning type; the subclass decides how the completion is shown.
                        Log.d(TAG, "do working completion");
                        showCompletionState(vh, mAdapter, slave);
                    } else {
                        // Any other state hides both views and lets finishWork clear a completed
                        // non-earning job.
                        Log.d(TAG, "normal state");
                        vh.timeLayout.setVisibility(View.GONE);
                        vh.earningsView.setVisibility(View.GONE);
                        finishWork(slave, position, page);
                    }
                }

            }
        });
    }

    /**
     * The isShaking check keeps repeated calls from restarting the entrance animation and shake;
     * the collect listener is set again on every call.
     */
    protected void showCompletionState(SlaveFlingPageAdapter.SimpleViewHolder vh, SlaveFlingPageAdapter mAdapter, SlaveUserInfo slave) {
        if (!vh.earningsView.isShaking()) {
            vh.timeLayout.setVisibility(View.GONE);
            SlaveHomePageUiHelper.playEntranceAnimation(vh.earningsView);
            vh.earningsView.setVisibility(View.VISIBLE);
            vh.earningsView.startShake();
        }
        mAdapter.setCollectClickListener(vh.earningsView, slave);
    }

    /**
     * Only acts when the intent carries extras and a positive extra_session_id. The first card
     * with that uid is looked up. A match carrying media info, or no match at all, goes to
     * showSlaveDetail with the lookup result, while a match without media is removed from the
     * page. If the list is then empty, the empty text shows and the container hides.
     */
    protected void restoreSession(SlaveFlingPageContract.View view, Intent intent, List<SlaveUserInfo> slaveUserInfos, FlingViewPage page, TextView nullPageTv, View container) {
        if (intent.getExtras() == null) {
            return;
        }
        long slaveId = intent.getExtras().getLong("extra_session_id", 0);
        if (slaveId > 0) {
            SlaveUserInfo slaveUserInfo = null;
            for (SlaveUserInfo info : slaveUserInfos) {
                if (info.base.uid == slaveId) {
                    slaveUserInfo = info;
                    break;
                }
            }
            if (slaveUserInfo == null || slaveUserInfo.mediaInfoWrap != null) {
                view.showSlaveDetail(slaveUserInfo);
            } else {
                page.removeItem(slaveUserInfo);
                if(slaveUserInfos.size()==0){
                    nullPageTv.setVisibility(View.VISIBLE);
                    container.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Default removes the clicked card from the page; the store mode overrides this to reset the
     * owner and redraw the card instead.
     */
    protected void onFlingCardButtonClick(SlaveUserInfo info, List<SlaveUserInfo> slaveUserInfos, int adapterPosition, Button buttonView) {
        page.removeItem(info);
    }

    /**
     * No-op by default, so the card button does nothing unless the mode overrides it.
     */
    protected void onCardButtonClick(int adapterPosition, SlaveHomeStrategyContext.FlingCardShowButtonClbc flingCardShowButtonClbc) {

    }

    /**
     * An empty list shows the empty text; the data is handed to the page either way.
     */
    public void bindSlaveList(List<SlaveUserInfo> slaveUserInfos, TextView nullPageTv) {
        if (slaveUserInfos.size() == 0) {
            nullPageTv.setVisibility(View.VISIBLE);
        } else {
            nullPageTv.setVisibility(View.GONE);
        }
        page.setData(slaveUserInfos);
    }

    /**
     * Only a completed job that is not earning type is cleared: id becomes -1, status 1 and
     * left_time 0, then that item is redrawn. Earning-type completions keep their work, so
     * updateWorkingCards can still show the earnings view for them. page1 is used rather than the
     * page field.
     */
    public void finishWork(SlaveUserInfo slaveUserInfo, int position, FlingViewPage page1) {
        if (slaveUserInfo.work == null) {
            return;
        }
        if (slaveUserInfo.completionOfJobs() && !slaveUserInfo.isEarningType()) {
            slaveUserInfo.work.id = -1;
            slaveUserInfo.work.status = 1;
            slaveUserInfo.work.left_time = 0;
            page1.refreshItem(position);
        }
    }
}
