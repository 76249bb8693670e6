/*
 * Static helpers that match a user against a uid string and format dates as text.
 */
package com.valdevan.faceim.chat.chatview.chatpage.view.utils;

import android.text.TextUtils;

import com.valdevan.faceim.service.im.user.User;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ChatUtils {
    public static boolean isUidOf(User user, String uid) {
        if (user == null) {
            return false;
        }
        if (TextUtils.isEmpty(uid)) {
            return false;
        }
        // Compares decimal text, so uid 42 matches "42" but not "042" or " 42".
        return String.valueOf(user.getUid()).equals(uid);
    }

    public static String formatDate(Date date) {
        // Builds a new formatter on each call, using the default locale and time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
    }
}
