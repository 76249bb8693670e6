/*
 * Declares the fling page's presenter operations and the callbacks its view receives.
 * SlaveFlingPageActivity calls the operations through SlavePageListPresenter and implements the
 * callbacks as pageView.
 */
package com.valdevan.faceim.slavegame.view.slaveflingpage;

import com.valdevan.faceim.service.gallery.MediaData;
import com.valdevan.faceim.service.im.user.User;
import com.valdevan.faceim.slavegame.data.SlaveUserInfo;
import com.valdevan.faceim.slavegame.view.basepresenter.AbstractSlaveListView;
import com.valdevan.faceim.slavegame.view.basepresenter.SlaveBaseContract;

public class SlaveFlingPageContract {
    public interface Presenter extends SlaveBaseContract.Presenter {

        void sendCaughtMessage(SlaveUserInfo slave, User user);

        void runAway(SlaveUserInfo slave, int cost);

        void applyWorkConf(SlaveUserInfo.WorkConf workConf, SlaveUserInfo slave);

        void renameSlave(SlaveUserInfo slave, String newName);

        void sendSlaveMediaToUser(SlaveUserInfo slave, User user, MediaData media);

        void resetOwner(SlaveUserInfo slave);

        void setPageKey(String key);

        void createFlauntVideo(SlaveUserInfo slave);

        void releaseSlave(SlaveUserInfo slave);
    }

    /**
     * This is an abstract class rather than an interface, so implementers also take
     * AbstractSlaveListView's callbacks, such as the extra ones pageView overrides.
     */
    public static abstract class View extends AbstractSlaveListView {

        /**
         * failed false is a successful escape; pageView then removes the card and closes the
         * screen.
         */
        public abstract void onRunAwayResult(SlaveUserInfo slave, boolean failed);

        public abstract void onSlaveReleased(SlaveUserInfo slave);

        public abstract void onSlaveIdLoaded(long uid);

        public abstract void showMedia(MediaData mediaData);

        public abstract void showSlaveDetail(SlaveUserInfo slave);

        public abstract void onSlaveUpdated(SlaveUserInfo slave);
    }

}
