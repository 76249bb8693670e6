/*
 * Implements the slave operation view with no behaviour. Every callback is empty, and setPresenter
 * only forwards to the empty bindPresenter, so a subclass can override just the callbacks it uses.
 */
package com.valdevan.faceim.slavegame.view.basepresenter.slavepresent.operation;

import android.view.View;

import com.valdevan.faceim.slavegame.data.SlaveUserInfo;
import com.valdevan.faceim.slavegame.request.SlaveNetCallBackBase;

public class DefaultSlaveOperationView implements SlaveOperationContract.View {

    @Override
    public void setPresenter(SlaveOperationContract.Presenter presenter) {
        // The cast is to the parameter's own declared type.
        bindPresenter((SlaveOperationContract.Presenter) presenter);
    }

    @Override
    public void showCatchResult(SlaveUserInfo slave, boolean fromScan, int errorCode) {

    }

    @Override
    public void onHarvestDone(View itemView, SlaveNetCallBackBase.SlaveHarvest getHarvest, SlaveUserInfo currentSlave) {

    }

    @Override
    public void onStealDone(View itemView, SlaveNetCallBackBase.SlaveHarvestChanged getHarvest, SlaveUserInfo currentSlave) {

    }

    @Override
    public void showSelfChanged(SlaveNetCallBackBase.SlaveHarvestChanged getHarvest) {

    }

    /**
     * This is a public hook that receives the presenter. Here it keeps nothing, so a presenter set
     * on this class is not stored.
     */
    public void bindPresenter(SlaveOperationContract.Presenter presenter) {

    }

    @Override
    public void refreshSlave(SlaveUserInfo slaveUserInfo, boolean refreshPage) {

    }

    @Override
    public void onSlaveUnlocked(SlaveUserInfo slaveUserInfo, boolean scan) {

    }
}
