/*
 * Presenter for the recommend screen that keeps its view and, on start, registers itself as that
 * view's presenter; its other methods are empty, return null or return false.
 */
package com.valdevan.faceim.slavegame.view.recommend;

import com.valdevan.faceim.slavegame.data.SlaveUserInfo;

import java.util.ArrayList;

public class RecommendPresenter implements GameRecommendContract.Presenter {

    private GameRecommendContract.View view;

    RecommendPresenter(GameRecommendContract.View view) {
        this.view = view;
    }

    @Override
    public void start() {
        // GameRecommendActivity reads its presenter field right after this call returns.
        view.setPresenter(this);

    }

    @Override
    public ArrayList<SlaveUserInfo> getRecommendList() {
        return null;
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public boolean isRecommended(SlaveUserInfo mSlave) {
        return false;
    }
}
