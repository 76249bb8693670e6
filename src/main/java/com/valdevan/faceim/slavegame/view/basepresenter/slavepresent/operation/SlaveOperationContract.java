/*
 * Pairs the view and presenter interfaces for slave operations. The presenter sends the requests
 * and reports each outcome through the view's callbacks. The view is given its presenter through
 * setPresenter, which it inherits from BaseView.
 */
package com.valdevan.faceim.slavegame.view.basepresenter.slavepresent.operation;

import android.content.Context;

import com.valdevan.faceim.slavegame.base.BasePresenter;
import com.valdevan.faceim.slavegame.base.BaseView;
import com.valdevan.faceim.slavegame.data.SlaveUserInfo;
import com.valdevan.faceim.slavegame.request.SlaveNetCallBackBase;
import com.valdevan.faceim.slavegame.request.SlaveNetReqBase;

public class SlaveOperationContract {
    /**
     * This specifies the contract between the view and the presenter.
     */
    public interface View extends BaseView<SlaveOperationContract.Presenter> {
        /**
         * In the shown presenter, errorCode is 200 on success and the server's code on failure.
         * fromScan is false for a purchase by uid and true for a purchase by face id.
         */
        void showCatchResult(SlaveUserInfo slave, boolean fromScan, int errorCode);

        void onHarvestDone(android.view.View itemView, SlaveNetCallBackBase.SlaveHarvest getHarvest, SlaveUserInfo currentSlave);

        /**
         * getHarvest is null when a steal ends in an error code that still changes the slave.
         */
        void onStealDone(android.view.View itemView, SlaveNetCallBackBase.SlaveHarvestChanged getHarvest, SlaveUserInfo currentSlave);

        void showSelfChanged(SlaveNetCallBackBase.SlaveHarvestChanged selfChanged);

        void refreshSlave(SlaveUserInfo slaveUserInfo, boolean refreshPage);

        void onSlaveUnlocked(SlaveUserInfo resultSlave, boolean fromScan);
    }


    public interface Presenter extends BasePresenter {

        void buySlaveByFaceId(SlaveNetReqBase.BuySlaveByFaceidBean bean, boolean showError);

        /**
         * itemView is not used by the presenter itself. It is handed back unchanged in onStealDone
         * or onHarvestDone.
         */
        void stealFromSlave(android.view.View itemView, SlaveUserInfo currentSlave);

        void harvestSlave(android.view.View itemView, SlaveUserInfo currentSlave);

        void catchSlave(final Context context, final SlaveUserInfo slaveUserInfo);

        void renameSlave(final SlaveUserInfo slaveUserInfo, final String newName);

        void startWork(int workTypeId, SlaveUserInfo currentSlave);

        /**
         * after decides whether the slave is reset with initSlaveInfo once the release success
         * dialog closes.
         */
        void releaseSlave(SlaveUserInfo currentSlave, boolean after);

        void unlockSlave(SlaveUserInfo resultSlave);
    }
}
