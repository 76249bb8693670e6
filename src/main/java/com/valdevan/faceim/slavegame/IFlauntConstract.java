/*
 * Contract between the flaunt screen and its presenter. The presenter loads and fuses images and
 * also takes the share dialog's platform callbacks. The view shows photo lists, fusion results and
 * failures, and closes the dialog or the screen.
 */
package com.valdevan.faceim.slavegame;

import android.app.Activity;

import com.valdevan.faceim.service.im.user.User;
import com.valdevan.faceim.slavegame.view.slaveflingpage.widget.SlaveShareSeekHelperDialog;

import java.util.List;

public interface IFlauntConstract {
    interface IPresenter extends SlaveShareSeekHelperDialog.OnSharePlatformChooseFriend {
        void loadPersonImages(long enterFlauntPagerUid);

        void fuseAndShow(Activity activity, int index, String url);

        void destroy();

        void sendToChat(Activity activity, User user);
    }

    interface IView {
        void appendImages(List<String> imageUrl);

        void showTemplateImage(String url);

        /**
         * Receives the position and original path so that the view can replay the same pick on
         * retry.
         */
        void showFailure(int index, String url);

        void dismissAndExit();

        void dismissDialog();

        void dismissOnCancel();
    }
}
