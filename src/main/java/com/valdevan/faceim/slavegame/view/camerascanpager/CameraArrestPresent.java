/*
 * Presenter for the camera-arrest list. The constructor stores the context and view and hands
 * itself to the view through attachPresenter. Its lifecycle methods and showBuyError are empty,
 * and getCurrentUid reports 0.
 */
package com.valdevan.faceim.slavegame.view.camerascanpager;

import android.content.Context;

import com.valdevan.faceim.slavegame.view.basepresenter.AbstractSlaveListPresenter;

public class CameraArrestPresent extends AbstractSlaveListPresenter implements CameraArrestContract.Presenter {

    CameraArrestPresent(Context mContext, CameraArrestContract.View view) {
        super(view,mContext);
        this.mContext=mContext;
        this.view = view;
        // The view keeps its presenter reference only through this call.
        view.attachPresenter(this);
    }

    @Override
    public void showBuyError(int errorCode) {

    }

    @Override
    public void start() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    protected long getCurrentUid() {
        return 0;
    }

    @Override
    public void setContext(Context mContext) {
        this.mContext = mContext;
    }
}
