/*
 * Sends the app's launcher icon count as a broadcast that names the package and class of the
 * launch activity. It returns false when there is no launch activity or no receiver for that
 * broadcast. applyNotification tries reflection on the notification first and falls back to the
 * broadcast when any step fails. removeCount is the same broadcast with a count of 0.
 */
package com.valdevan.faceim.push.keepalive.shortcutbadger;

import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.valdevan.faceim.push.keepalive.shortcutbadger.shortcutbadgerutil.BroadcastHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Sets the count on the app's launcher icon through the launcher's badge broadcast; a applies the
 * count to a notification (the Xiaomi way, which shows the notification's count on the icon).
 */
public class ShortcutBadger {
    private static final String INTENT_ACTION = "android.intent.action.BADGE_COUNT_UPDATE";

    public static boolean applyCount(Context context, int badgeCount) {
        ComponentName launcher = getLauncherComponent(context);
        if (launcher == null) {
            return false;
        }
        Intent intent = new Intent(INTENT_ACTION);
        intent.putExtra("badge_count", badgeCount);
        intent.putExtra("badge_count_package_name", launcher.getPackageName());
        intent.putExtra("badge_count_class_name", launcher.getClassName());
        // The broadcast is not sent when no receiver matches, so the boolean result tells the
        // caller whether any receiver was there.
        if (!BroadcastHelper.hasBroadcastReceivers(context, intent)) {
            return false;
        }
        context.sendBroadcast(intent);
        return true;
    }

    public static boolean removeCount(Context context) {
        return applyCount(context, 0);
    }

    public static void applyNotification(Context context, Notification notification, int badgeCount) {
        try {
            Field field = notification.getClass().getDeclaredField("extraNotification");
            Object extraNotification = field.get(notification);
            Method method = extraNotification.getClass().getDeclaredMethod("setMessageCount", int.class);
            method.invoke(extraNotification, badgeCount);
        } catch (Exception e) {
            // Any reflection failure lands here, such as the field missing from this platform's
            // Notification class or a null field value, so the count still goes out by broadcast.
            applyCount(context, badgeCount);
        }
    }

    private static ComponentName getLauncherComponent(Context context) {
        // getLaunchIntentForPackage returns null when the app has no launcher entry, and then
        // there is no component to address the count to.
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return launchIntent == null ? null : launchIntent.getComponent();
    }
}
