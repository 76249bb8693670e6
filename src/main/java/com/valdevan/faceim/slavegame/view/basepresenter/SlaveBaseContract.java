/*
 * Holds the Presenter and View interfaces that AbstractSlaveListPresenter and
 * AbstractSlaveListView implement. The presenter takes user actions (buy by uid, buy by face,
 * harvest, steal) and face media lookups, and sends outcomes back through View callbacks such as
 * onSlaveUpdated, onHarvested, onHarvestChanged and onSlaveRemoved.
 */
package com.valdevan.faceim.slavegame.view.basepresenter;

import android.content.Context;
import android.util.LongSparseArray;

import com.valdevan.faceim.service.cv.Cluster;
import com.valdevan.faceim.service.cv.PersonMediaInfo;
import com.valdevan.faceim.slavegame.base.BasePresenter;
import com.valdevan.faceim.slavegame.base.BaseView;
import com.valdevan.faceim.slavegame.context.SlaveTimerHelper;
import com.valdevan.faceim.slavegame.data.SlaveUserInfo;
import com.valdevan.faceim.slavegame.request.SlaveNetCallBackBase;
import com.valdevan.faceim.slavegame.request.SlaveNetReqBase;

import java.util.List;

public class SlaveBaseContract {

    public interface Presenter extends BasePresenter {
        public PersonMediaInfo getPersonMediaInfo(long uid);


        public Cluster.IController getClusterController();

        public boolean isOwnedByOther();

        public List<SlaveUserInfo> loadLocalSlaves();

        public void buySlave(Context context, SlaveUserInfo slaveInfo);

        public void harvestSlave(android.view.View view, SlaveUserInfo slaveInfo);

        public void stealFromSlave(android.view.View view, SlaveUserInfo slaveInfo);

        public PersonMediaInfo findMediaInfo(long uid,
            LongSparseArray<List<PersonMediaInfo>> mediaSparseArray);

        /**
         * uploadAvatarAndBuy first uploads an avatar and then calls buyByFaceid, while buyByFaceid
         * sends the request at once.
         */
        public void uploadAvatarAndBuy(SlaveNetReqBase.BuySlaveByFaceidBean bean, boolean showErrorTip);

        public void buyByFaceid(SlaveNetReqBase.BuySlaveByFaceidBean bean, boolean showErrorTip);

        public SlaveTimerHelper.TimerLooperListener getTimerListener();

        @Override
        public void onPause();
    }

    public interface View extends BaseView<Presenter> {
        /**
         * enumCode is 200 on success or the server error code otherwise; scrollToTop is true for
         * purchases made through buyByFaceid.
         */
        public void onSlaveUpdated(SlaveUserInfo slaveUserInfo, boolean scrollToTop, int enumCode);

        public void onSlavesListed(List<SlaveUserInfo> usersInfos, boolean scrollToTop);

        public void onTimerTick();

        public void onHarvested(android.view.View view, SlaveNetCallBackBase.SlaveHarvest slaveHarvest, SlaveUserInfo userInfo);

        /**
         * 单独处理偷的收益
         */
        public void onHarvestChanged(android.view.View view, SlaveNetCallBackBase.SlaveHarvestChanged slaveHarvest, SlaveUserInfo userInfo);

        public void onSlavesLoaded(List<SlaveUserInfo> slavesLoaded);

        public void onLoadingChanged(boolean loading);

        public void onSlaveChanged(SlaveUserInfo userInfo);

        /**
         * Called when the server reports that a harvested slave is no longer available.
         */
        public void onSlaveRemoved(SlaveUserInfo userInfo);
    }
}
