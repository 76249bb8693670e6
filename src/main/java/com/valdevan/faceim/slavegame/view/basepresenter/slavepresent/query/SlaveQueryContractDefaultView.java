/*
 * No-op implementation of the slave query view: setPresenter forwards to bindPresenter, which does
 * nothing, and every display callback is empty, so a subclass overrides only what it needs.
 */
package com.valdevan.faceim.slavegame.view.basepresenter.slavepresent.query;

import com.valdevan.faceim.slavegame.data.SlaveUserInfo;

import java.util.List;

public class SlaveQueryContractDefaultView implements SlaveQueryContract.View {

    public SlaveQueryContractDefaultView() {
    }

    @Override
    public void setPresenter(SlaveQueryContract.Presenter presenter) {
        bindPresenter((SlaveQueryContract.Presenter) presenter);
    }

    /**
     * Empty hook, reached from setPresenter.
     */
    public void bindPresenter(SlaveQueryContract.Presenter presenter) {
    }

    @Override
    public void showSlavesPage(List<SlaveUserInfo> page, boolean hasNext) {

    }

    @Override
    public void showSlaves(List<SlaveUserInfo> slaves) {

    }

    @Override
    public void showUserInfo(SlaveUserInfo userInfo) {

    }

}
