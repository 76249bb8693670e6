/*
 * The calls the profile page makes on its presenter (loads, friend changes, onStop) paired with
 * the callbacks the presenter answers through; ProfileActivity implements IProfileView and holds
 * an IProfilePresenter.
 */
package com.valdevan.faceim.usersettings.profile;

import android.content.Context;

import com.valdevan.faceim.context.protocol.ILoadingView;
import com.valdevan.faceim.service.im.user.User;
import com.valdevan.faceim.usersettings.widget.MoreResultDialog;

import java.util.List;

/**
 * The profile page (/user/profile) and its presenter.
 */
public interface ProfileContract {

    interface IProfilePresenter {
        /**
         * The parameter is named uid, but ProfileActivity passes its EXTRA_CATEGORY_ID value here.
         */
        void loadCategory(long uid);

        void loadUser(long uid);

        void loadGallery(long uid);

        void addFriend(long imageUid, Context context, ILoadingView loadingView);

        void addFriends(List<Long> clusterIds, Context context, ILoadingView loadingView);

        void onStop();

        void deleteFriend(Context context);
    }

    interface IProfileView {
        void addPhotos(List<String> paths);

        void showUser(User user);

        void showMoreResults(List<MoreResultDialog.Item> items);

        void onDeleteSuccess();

        void setNickname(String nickname);
    }
}
