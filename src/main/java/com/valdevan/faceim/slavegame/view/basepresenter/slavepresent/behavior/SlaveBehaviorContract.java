/*
 * Contract that pairs the behavior view with its presenter. The presenter carries out run-away,
 * owner reset, messaging and navigation. The view receives the run-away outcome and any ready
 * media.
 */
package com.valdevan.faceim.slavegame.view.basepresenter.slavepresent.behavior;

import com.valdevan.faceim.service.gallery.MediaData;
import com.valdevan.faceim.service.im.user.User;
import com.valdevan.faceim.slavegame.base.BasePresenter;
import com.valdevan.faceim.slavegame.base.BaseView;
import com.valdevan.faceim.slavegame.data.SlaveUserInfo;

public class SlaveBehaviorContract {

    public interface View extends BaseView<SlaveBehaviorContract.Presenter> {

        /**
         * success is true when the run-away result is 1.
         */
        void onRunAwayResult(SlaveUserInfo info, boolean success);

        /**
         * Receives a recorded video, or null after the confirm dialog shown for error 1105.
         */
        void onMediaReady(MediaData data);

    }

    public interface Presenter extends BasePresenter {

        //逃跑
        void runAway(final SlaveUserInfo info, int cost);

        //重置所有者
        void resetOwner(SlaveUserInfo info);

        //发送被抓消息
        void sendCaughtMessage(SlaveUserInfo info, User im);

        //发送视频数据
        void sendVideoMessage(SlaveUserInfo info, User im, MediaData mediaData);

        //打开炫耀页面
        void openFlauntPage(SlaveUserInfo info);
    }
}
