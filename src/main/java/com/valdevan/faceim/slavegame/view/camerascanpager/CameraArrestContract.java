/*
 * Holds the camera-arrest presenter contract, which adds setContext to the shared slave presenter,
 * and a View base whose buy-error, loading and slave-removed callbacks do nothing, so users
 * override only what they need.
 */
package com.valdevan.faceim.slavegame.view.camerascanpager;

import android.content.Context;

import com.valdevan.faceim.slavegame.data.SlaveUserInfo;
import com.valdevan.faceim.slavegame.view.basepresenter.AbstractSlaveListView;
import com.valdevan.faceim.slavegame.view.basepresenter.SlaveBaseContract;

public class CameraArrestContract {
    interface Presenter extends SlaveBaseContract.Presenter {
        /**
         * 设置 context
         *
         * @param mContext context
         */
        void setContext(Context mContext);
    }

    public static class View extends AbstractSlaveListView{
        public void showBuyError(int errorCode) {

        }

        @Override
        public void onLoadingChanged(boolean isLoading) {
        }

        @Override
        public void onSlaveRemoved(SlaveUserInfo slave) {

        }
    }
}
