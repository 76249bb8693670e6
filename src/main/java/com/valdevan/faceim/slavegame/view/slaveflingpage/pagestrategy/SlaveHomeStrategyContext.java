/*
 * Holds the page's collaborators, built through StrategyBuilder, and forwards each page event to
 * the strategy chosen by strategyType. initStrategy must run before any other method: it creates
 * the strategy through StrategyFactory and applies its visitor setup, and until then strategy is
 * null and every forwarding call throws. The forwarding methods fill in the stored context and
 * page, so callers pass only the data that changes.
 */
package com.valdevan.faceim.slavegame.view.slaveflingpage.pagestrategy;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valdevan.faceim.context.protocol.ILoadingView;
import com.valdevan.faceim.service.gallery.MediaData;
import com.valdevan.faceim.slavegame.data.SlaveUserInfo;
import com.valdevan.faceim.slavegame.view.slaveflingpage.SlaveFlingPageContract;
import com.valdevan.faceim.slavegame.view.slaveflingpage.widget.FlingViewPage;

import java.util.List;

public class SlaveHomeStrategyContext {
    protected Context mContext;
    protected BaseSlaveFlingStrategy strategy;
    protected SlaveFlingPageContract.Presenter presenter;
    protected FlingViewPage page;
    protected int strategyType;
    protected ILoadingView loadingView;
    protected long slaveId;
    public static final String TAG = "SlaveHomeStrategyContex";

    /**
     * Copies the builder's values. A builder whose type was never set passes 0, which
     * StrategyFactory maps to the store strategy.
     */
    private SlaveHomeStrategyContext(StrategyBuilder builder) {
        this.strategyType = builder.strategyType;
        this.presenter = builder.presenter;
        this.mContext = builder.mContext;
        this.page = builder.page;
        this.slaveId = builder.slaveId;
        this.loadingView = builder.loadingView;
    }

    /**
     * Calling it again replaces the strategy and repeats initVisitor on the new instance.
     */
    public void initStrategy() {
        strategy = StrategyFactory.createStrategy(this.strategyType, this.presenter, this.page, this.mContext);
        strategy.initVisitor(this);
    }

    /**
     * Runs one countdown step for all cards and redraws the card at position.
     */
    public void updateWorkState(SlaveUserInfo slaveUserInfo, int position) {
        strategy.updateWorkingCards(mContext, slaveUserInfo, page, position);
    }

    public void finishWork(SlaveUserInfo slaveUserInfo, int position) {
        strategy.finishWork(slaveUserInfo, position, page);
    }

    public void styleActionButton(SlaveUserInfo info, Button button) {
        strategy.styleActionButton(mContext, button, info);
    }

    public void refreshRegisteredSlave(SlaveUserInfo slave) {
        strategy.refreshRegisteredSlave(mContext, slave);
    }

    public void restoreSession(SlaveFlingPageContract.View view, Intent intent, List<SlaveUserInfo> slaveUserInfos, TextView nullPageTv, View container) {
        strategy.restoreSession(view, intent, slaveUserInfos, page, nullPageTv, container);
    }

    public void onFlingCardButtonClick(SlaveUserInfo info, List<SlaveUserInfo> slaveUserInfos, int adapterPosition, Button buttonView) {
        strategy.onFlingCardButtonClick(info, slaveUserInfos, adapterPosition, buttonView);
    }

    public void onCardButtonClick(int position, FlingCardShowButtonClbc mCallback) {
        strategy.onCardButtonClick(position, mCallback);
    }

    public void bindSlaveList(List<SlaveUserInfo> slaveUserInfos, TextView nullPageTv) {
        strategy.bindSlaveList(slaveUserInfos, nullPageTv);
    }

    /**
     * Each setter returns the builder for chaining. Unset fields keep Java defaults, so an unset
     * context or page stays null until a strategy dereferences it.
     */
    public static class StrategyBuilder {
        private int strategyType;
        private Context mContext;
        private FlingViewPage page;
        private SlaveFlingPageContract.Presenter presenter;
        private ILoadingView loadingView;
        private long slaveId;

        public SlaveHomeStrategyContext.StrategyBuilder setContext(Context context) {
            this.mContext = context;
            return this;
        }

        public SlaveHomeStrategyContext.StrategyBuilder setPage(FlingViewPage page) {
            this.page = page;
            return this;
        }

        public SlaveHomeStrategyContext.StrategyBuilder setStrategyType(int strategyType) {
            this.strategyType = strategyType;
            return this;
        }

        public SlaveHomeStrategyContext.StrategyBuilder setSlaveId(long slaveId) {
            this.slaveId = slaveId;
            return this;
        }

        public SlaveHomeStrategyContext.StrategyBuilder setPresenter(SlaveFlingPageContract.Presenter presenter) {
            this.presenter = presenter;
            return this;
        }

        public SlaveHomeStrategyContext.StrategyBuilder setLoadingView(ILoadingView loadingView) {
            this.loadingView = loadingView;
            return this;
        }

        public SlaveHomeStrategyContext build() {
            return new SlaveHomeStrategyContext(StrategyBuilder.this);
        }
    }

    /**
     * The store and visitor strategies call onSlaveChosen for users that are not the login
     * account's slaves (those get a flaunt video). The
     * host avatar strategy calls onMediaChosen with null when cash is short.
     */
    public interface FlingCardShowButtonClbc {
        /**
         * 商店模式点击卡片按钮回调
         *
         * @param slaveUserInfo slave info
         */
        public void onSlaveChosen(SlaveUserInfo slaveUserInfo);

        /**
         * 选择相册的图片
         *
         * @param selected
         */
        public void onMediaChosen(MediaData selected);


    }
}
