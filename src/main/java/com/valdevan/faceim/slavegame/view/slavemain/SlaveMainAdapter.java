/*
 * Backs the card list on the home page: it keeps the slave list and hands the binding of each card
 * to a single SlaveStrategyContext. That context is reused for every bind by setting the holder,
 * slave and behaviour before bindStrategy. Lookup helpers find a slave by uid and report whether
 * any slave is still collectable or has a finished earning job; updateWorkTime writes a working
 * slave's remaining time into its card.
 */
package com.valdevan.faceim.slavegame.view.slavemain;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valdevan.faceim.recyclerview.AppSimpleAdapter;
import com.valdevan.faceim.slavegame.R;
import com.valdevan.faceim.slavegame.data.SlaveUserInfo;
import com.valdevan.faceim.slavegame.utils.SlaveGameDataCalculateHelper;
import com.valdevan.faceim.slavegame.view.basepresenter.slavepresent.operation.SlaveOperationContract;
import com.valdevan.faceim.slavegame.view.basepresenter.slavepresent.query.SlaveQueryContract;
import com.valdevan.faceim.slavegame.view.slavemain.cardholder.SlaveMainPagerCardViewHolder;
import com.valdevan.faceim.slavegame.view.slavemain.slavecardstrategy.ICardBehavior;
import com.valdevan.faceim.slavegame.view.slavemain.slavecardstrategy.SlaveStrategyContext;

import java.util.ArrayList;
import java.util.List;

public class SlaveMainAdapter extends AppSimpleAdapter<SlaveUserInfo> {

    private static final String TAG = "SlaveMainAdapter";

    private Context mContext;
    /**
     * One context shared by all cards, so each bind must set every input before calling
     * bindStrategy.
     */
    private final SlaveStrategyContext strategyContext;

    /**
     * Holds the holder bound most recently.
     */
    private SlaveMainPagerCardViewHolder cardViewHolder;
    private ICardBehavior cardBehavior;

    /**
     * The same list reference passed to setData in setSlaveList, so position and lookups here
     * match what the base adapter holds.
     */
    private List<SlaveUserInfo> slaves = new ArrayList<>();

    /**
     * The presenters are captured by the strategy context here, so they must already exist when
     * the adapter is built.
     */
    SlaveMainAdapter(Context context,
                            SlaveOperationContract.Presenter operationPresenter,
                            SlaveQueryContract.Presenter queryPresenter) {
        mContext = context;
        strategyContext = new SlaveStrategyContext(
                mContext, operationPresenter, queryPresenter);
    }

    public void setCardBehavior(ICardBehavior cardBehavior) {
        this.cardBehavior = cardBehavior;
    }

    public void setSlaveList(List<SlaveUserInfo> slaveInfos) {
        slaves = slaveInfos;
        setData(slaveInfos);
    }

    /**
     * Refreshes the given card and, when the flag is set, marks the following card as shown.
     */
    public void refreshAndShowNext(SlaveUserInfo slaveUserInfo, boolean isRunAway) {
        // The next card is only revealed when isRunAway is set.
        if (slaves.size() > 0) {
            // The index is taken before replace and is -1 when the slave is not in the list. With
            // three slaves, pos 1 reveals index 2, while pos 2 has no next card and reveals
            // nothing.
            int pos = slaves.indexOf(slaveUserInfo);
            replace(slaveUserInfo);
            if (isRunAway && pos >= 0 && slaves.size() > pos + 1) {
                int nextIndex = pos + 1;
                SlaveUserInfo showSlaveUserInfo = slaves.get(nextIndex);
                // Sets the flag on the shared slave object itself, then redraws that card.
                showSlaveUserInfo.positionConf.isShow = true;
                replace(showSlaveUserInfo);
            }
        }
    }

    /**
     * Returns the first slave with this uid, or null when none matches.
     */
    public SlaveUserInfo findSlaveByUid(long uid) {
        for (SlaveUserInfo slave : slaves) {
            if (slave.getUid() == uid) {
                return slave;
            }
        }
        return null;
    }

    /**
     * True when any slave can be collected and is not the signed-in account; finish uses this on
     * other players' pages.
     */
    public boolean hasCollectableSlave() {
        for (SlaveUserInfo slave : slaves) {
            if (slave.canCollect() && !slave.isLoginAccount()) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when any earning-type slave has completed its jobs; finish uses this on the player's
     * own page.
     */
    public boolean hasFinishedEarningJob() {
        for (SlaveUserInfo slave : slaves) {
            if (slave.completionOfJobs() && slave.isEarningType()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getDataCount() {
        return super.getDataCount();
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext)
                .inflate(R.layout.layout_slave_main_page_item, parent, false);
        return new SlaveMainPagerCardViewHolder(itemView);
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        cardViewHolder = (SlaveMainPagerCardViewHolder) viewHolder;
        strategyContext.setCardViewHolder(cardViewHolder);
        // The slave is read from slaves at the same position the base adapter passes.
        SlaveUserInfo slaveInfo = slaves.get(position);
        strategyContext.setSlaveInfo(slaveInfo);
        strategyContext.setCardBehavior(cardBehavior);
        strategyContext.bindStrategy();
    }

    @Override
    public long getItemIdAt(int position) {
        // Ids follow position, so they change when cards are removed.
        return position;
    }

    public void updateWorkTime(SlaveMainPagerCardViewHolder viewHolder, SlaveUserInfo slaveInfo) {
        SlaveUserInfo.Work work = slaveInfo.work;
        // Run-away slaves keep their card text; only slaves in a working state get the formatted
        // remaining time.
        if (slaveInfo.isRunAwayType()) {
            return;
        }
        if (slaveInfo.workingState()) {
            String time = SlaveGameDataCalculateHelper.formatDuration(work.left_time);
            viewHolder.unlockedHolder.leftTimeText.setText(time);
        }
    }
}
