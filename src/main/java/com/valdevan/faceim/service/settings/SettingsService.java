/*
 * Opens the profile screen through ARouter, passing the user id, an add-friend source and
 * optionally a category id as extras, and starts it for a result with request code 1000. The plain
 * variants delegate to the source variants with source 0. The Settings keys name both the route
 * paths and the extra keys that the target screen reads.
 */
package com.valdevan.faceim.service.settings;

import android.app.Activity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.valdevan.faceim.service.im.user.IRelationService;

public class SettingsService {

    public interface Settings {
        String HOME_PATH = "/user/home";
        String PROFILE_PATH = "/user/profile";
        String EXTRA_UID = "extra_uid";
        String EXTRA_ADD_FRIEND_SOURCE = "extra_add_friend_source";
        String EXTRA_CATEGORY_ID = "extra_category_id";
    }

    /**
     * Fixes the source at 0, so the add-friend source extra is present even when the caller gives
     * none.
     */
    public static void openProfile(Activity activity, long uid) {
        openProfileWithSource(activity, uid, 0);
    }

    public static void openProfileWithSource(Activity activity, long uid, @IRelationService.FriendSource int source) {
        ARouter.getInstance().build(Settings.PROFILE_PATH)
                .withLong(Settings.EXTRA_UID, uid)
                .withInt(Settings.EXTRA_ADD_FRIEND_SOURCE, source)
                .navigation(activity, 1000);
    }

    /**
     * Adds the category id extra on top of the uid, and the source defaults to 0 here as well.
     */
    public static void openProfileInCategory(Activity activity, long uid, long categoryId) {
        openProfileInCategoryWithSource(activity, uid, categoryId, 0);
    }

    public static void openProfileInCategoryWithSource(Activity activity, long uid, long categoryId, @IRelationService.FriendSource int source) {
        ARouter.getInstance().build(Settings.PROFILE_PATH)
                .withLong(Settings.EXTRA_UID, uid)
                .withLong(Settings.EXTRA_CATEGORY_ID, categoryId)
                .withInt(Settings.EXTRA_ADD_FRIEND_SOURCE, source)
                .navigation(activity, 1000);
    }
}
