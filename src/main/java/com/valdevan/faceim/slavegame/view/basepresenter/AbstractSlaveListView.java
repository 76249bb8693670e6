/*
 * No-op defaults for every SlaveBaseContract.View callback, so a concrete view overrides only the
 * events it handles. setPresenter forwards to attachPresenter, which is empty and gives subclasses
 * one place to keep the presenter.
 */
package com.valdevan.faceim.slavegame.view.basepresenter;

import android.view.View;

import com.valdevan.faceim.slavegame.data.SlaveUserInfo;
import com.valdevan.faceim.slavegame.request.SlaveNetCallBackBase;

import java.util.List;

public abstract class AbstractSlaveListView implements SlaveBaseContract.View {
    @Override
    public void setPresenter(SlaveBaseContract.Presenter presenter) {
        attachPresenter((SlaveBaseContract.Presenter) presenter);
    }

    public void attachPresenter(SlaveBaseContract.Presenter presenter) {

    }

    public void onAttach() {
    }

    @Override
    public void onHarvested(View view, SlaveNetCallBackBase.SlaveHarvest slaveHarvest, SlaveUserInfo userInfo) {

    }

    /**
     * 单独处理偷的收益
     */
    @Override
    public void onHarvestChanged(View view, SlaveNetCallBackBase.SlaveHarvestChanged slaveHarvest, SlaveUserInfo userInfo) {

    }

    /**
     * The presenter passes 200 on success or the server's error code on failure, and scrollToTop
     * is true only for face-based buys.
     */
    @Override
    public void onSlaveUpdated(SlaveUserInfo slaveUserInfo, boolean scrollToTop, int enumCode) {
    }

    @Override
    public void onTimerTick() {

    }


    @Override
    public void onSlavesListed(List<SlaveUserInfo> usersInfos, boolean sort) {

    }

    @Override
    public void onSlavesLoaded(List<SlaveUserInfo> slavesLoaded) {

    }

    @Override
    public void onLoadingChanged(boolean loading) {

    }

    @Override
    public void onSlaveChanged(SlaveUserInfo userInfo) {

    }

    /**
     * AbstractSlaveListPresenter calls this when a harvest fails with code 12901.
     */
    @Override
    public void onSlaveRemoved(SlaveUserInfo userInfo) {

    }

}
