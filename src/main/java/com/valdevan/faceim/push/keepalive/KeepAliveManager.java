/*
 * Shows and clears a one-count launcher badge and keeps a sync account registered, holding all
 * state in the "data" SharedPreferences file opened in multi-process mode. A wake-up badges at
 * once for a receiver push. Any other wake-up is re-checked three seconds later on the main thread
 * and badges only if the process is in the background, no badge count is stored and the user's gap
 * has passed. Users count as new for seven days after the stored install time; new users get 1- or
 * 5-day gaps and old users 3. Clearing, badging and account restore all return early on one
 * manufacturer.
 */
package com.valdevan.faceim.push.keepalive;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.valdevan.faceim.push.keepalive.account.SyncAccountUtils;
import com.valdevan.faceim.push.keepalive.shortcutbadger.ShortcutBadger;
import com.valdevan.faceim.service.log.Log;

import java.util.Calendar;
import java.util.Locale;

public class KeepAliveManager {

    public static final String TAG = "KeepAliveManager";

    // user type
    private static final int USER_TYPE_NEW = 1;
    private static final int USER_TYPE_OLD = 2;
    /**
     * Starts true and changes only through setBackground; delayed badges appear only while it is
     * true, and clearing runs only while it is false.
     */
    private static boolean isBackground;
    /**
     * One day in milliseconds, 86,400,000.
     */
    private static long ONE_DAY_MS = 24 * 60 * 60 * 1000L;
    public static final String SYNC_ACCOUNT_TAG = "SyncAccount";

    static {
        isBackground = true;
    }

    /**
     * Exceptions from the account helper are caught and printed, so a failed add never reaches the
     * caller.
     */
    public static void addSyncAccount(final Context context) {
        try {
            Log.d(SYNC_ACCOUNT_TAG, "addAccount");
            SyncAccountUtils.addAccount(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Waits 500 ms on the main looper and then acts only if the process is no longer marked
     * background and context is non-null.
     */
    public static void clearShortcutBadge(final Context context) {
        if (isXiaoMi()) {
            return;
        }

        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "isBackgroundProcess:" + !isBackgroundProcess());
                Log.i(TAG, "context == null:" + (context != null));

                if (!isBackgroundProcess()
                        && context != null)
                {
                    boolean isBadgeCount = ShortcutBadger.removeCount(context);
                    saveRedPointCount(context, 0);
                    // The dismiss time is stamped only when a user-type badge was showing, which
                    // restarts the old-user gap from now.
                    if (isLauncherFlagSet(context, PrefConstants.Data.KEY_LAUNCHER_USER_TYPE)) {
                        saveDismissTime(context);
                    }
                    // Both flags are cleared even when removeCount reports failure.
                    saveLauncherFlag(context, PrefConstants.Data.KEY_LAUNCHER_USER_TYPE,
                            PrefConstants.FALSE);
                    saveLauncherFlag(context, PrefConstants.Data.KEY_LAUNCHER_PUSH_TYPE,
                            PrefConstants.FALSE);
                    Log.i(TAG, "remove shortcut bag " + isBadgeCount);
                }
            }
        }, 500);

    }

    private static void saveDismissTime(Context context) {
        SharedPreferences.Editor edit = context.getSharedPreferences(
                PrefConstants.Data.DATA_PREF, Context.MODE_MULTI_PROCESS).edit();
        edit.putLong(PrefConstants.Data.KEY_DISMISS_TIPS, System.currentTimeMillis());
        edit.apply();
        Log.d(TAG, "saveRemoveShortcutBadgerTime = %d", System.currentTimeMillis());
    }

    private static long getDismissTime(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(
                PrefConstants.Data.DATA_PREF, Context.MODE_MULTI_PROCESS);
        // With nothing stored this defaults to the current time, so an old user's first tip falls
        // gapDays after this call rather than after install.
        return preferences.getLong(PrefConstants.Data.KEY_DISMISS_TIPS, System.currentTimeMillis());
    }

    /**
     * Old users are refused until ten days after install (seven plus three); e.g. installed at day
     * 0, a call at day 9 returns false. Otherwise the reference time plus gapDays is compared with
     * now, and once now is past it the dismiss time is overwritten with now and true is returned,
     * so a true result also restarts the gap. Any other user type uses reference time 0, which has
     * always passed.
     */
    public static boolean shouldShowTips(Context context, int gapDays, int userType) {
        long lastShowTips = 0;
        switch (userType) {
            case USER_TYPE_OLD:
                lastShowTips = getDismissTime(context);
                // Without a stored install time getNextTipsTime returns 0, so this threshold lies
                // three days after the epoch and never blocks.
                long timeDimension = getNextTipsTime(context) + ONE_DAY_MS * 3;
                if (System.currentTimeMillis() < timeDimension) {
                    return false;
                }
                break;
            case USER_TYPE_NEW:
                // New users count gaps from the install time; e.g. installed at day 0 with a gap
                // of 1, any call after day 1 returns true.
                lastShowTips = getFirstInstallTime(context);
                break;
            default:

                break;
        }
        Log.d(TAG, "lastShowTips = %d", lastShowTips);

        Calendar tipsTime = Calendar.getInstance();
        tipsTime.setTimeInMillis(lastShowTips);
        tipsTime.add(Calendar.DAY_OF_MONTH, gapDays);
        tipsTime.add(Calendar.HOUR_OF_DAY, 0);
        tipsTime.add(Calendar.MINUTE, 0);
        tipsTime.add(Calendar.SECOND, 0);
        Log.d(TAG, "next show launcher icon time  " + System.currentTimeMillis() + " - " + tipsTime.getTimeInMillis() + " = " + (System.currentTimeMillis() - tipsTime.getTimeInMillis()));

        if(System.currentTimeMillis() > tipsTime.getTimeInMillis())
        {
            saveDismissTime(context);
            return true;
        }
        return false;
    }

    /**
     * Seven days after install, or 0 when no install time is stored.
     */
    private static long getNextTipsTime(Context context) {
        long firstInstallTime = getFirstInstallTime(context);
        if (firstInstallTime == 0) {
            return 0;
        }
        return firstInstallTime + ONE_DAY_MS * 7;
    }

    /**
     * New until seven calendar days after the stored install time and old afterwards; with no
     * stored time the base is the epoch, so the result is old.
     */
    public static int getUserType(Context context) {
        long firstInstallTime = getFirstInstallTime(context);
        Calendar mFirstInstallCalendar = Calendar.getInstance();
        mFirstInstallCalendar.setTimeInMillis(firstInstallTime);
        mFirstInstallCalendar.add(Calendar.DAY_OF_MONTH, 7);
        mFirstInstallCalendar.add(Calendar.HOUR_OF_DAY, 0);
        mFirstInstallCalendar.add(Calendar.MINUTE, 0);
        mFirstInstallCalendar.add(Calendar.SECOND, 0);
        if (mFirstInstallCalendar.getTimeInMillis() < System.currentTimeMillis())
        {
            return USER_TYPE_OLD;
        }
        return USER_TYPE_NEW;
    }

    /**
     * New users get 5 when now lies strictly between three and six days after install and 1
     * otherwise; e.g. day 4 gives 5, while day 2 or day 6.5 gives 1. Old users get 3 and any other
     * type -1, which scheduleBadgeUpdate treats as a stop.
     */
    public static int getGapDays(Context context, int userType) {
        int gapDays = -1;
        switch (userType) {
            case USER_TYPE_NEW:
                long firstInstallTime = getFirstInstallTime(context);
                long timeDimension1 = firstInstallTime + ONE_DAY_MS * 3;
                long timeDimension2 = firstInstallTime + ONE_DAY_MS * 6;
                long currentTime = System.currentTimeMillis();
                if(currentTime > timeDimension1 && currentTime < timeDimension2)
                {
                    return 5;
                }
                return 1;
            case USER_TYPE_OLD:
                gapDays = 3;
                return gapDays;
        }
        return gapDays;
    }

    private static long getFirstInstallTime(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(
                PrefConstants.Data.DATA_PREF, Context.MODE_MULTI_PROCESS);
        return preferences.getLong(PrefConstants.Data.KEY_FIRST_INSTALL_TIME, 0);
    }

    public static boolean isBackgroundProcess() {
        return isBackground;
    }

    public static void setBackground(boolean background) {
        isBackground = background;
    }

    /**
     * A keep-alive trigger (PrefConstants.LauncherTipsType) woke the process.
     */
    public static void wakeUp(Context context, String type) {
        Log.d(TAG, "wake up by " + type);
        handlePushBadge(context, type);
    }

    public static void handlePushBadge(Context context, String pushType) {
        if (context == null || isXiaoMi()) {
            return;
        }

        // A receiver push badges immediately and sets the push flag, skipping every timing,
        // background and count check used on the delayed path.
        if (isReceiverPush(pushType)) {
            ShortcutBadger.applyCount(context, 1);
            saveLauncherFlag(context, PrefConstants.Data.KEY_LAUNCHER_PUSH_TYPE,
                    PrefConstants.TRUE);
        } else {
            scheduleBadgeUpdate(context, pushType);
        }
    }

    /**
     * userType is fixed at call time, but gap, timing and count are evaluated three seconds later
     * on the main looper.
     */
    private static void scheduleBadgeUpdate(final Context context, final String pushType) {
        final int userType = KeepAliveManager.getUserType(context);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                int gapDay = KeepAliveManager.getGapDays(context, userType);
                if (gapDay == -1)
                {
                    return;
                }

                // This runs, and may store a new dismiss time, before the new-user and background
                // checks below can still cancel the badge.
                boolean timeDimensionFlag = KeepAliveManager.shouldShowTips(context, gapDay,
                        userType);
                // Only a stored count of 0 allows a badge, so no badge is applied while one is
                // recorded.
                boolean shortcutBadgerCountFlag = (KeepAliveManager.getRedPointCount(context) == 0);

                if(userType == USER_TYPE_NEW)
                {
                    // A new user is badged at most once per gap value: the stored day type starts
                    // at 0, which never equals 1 or 5, and is set to the gap after a successful
                    // badge.
                    if(gapDay == KeepAliveManager.getNewUserDayType(context))
                    {
                        return;
                    }
                }

                Log.d(TAG, "userType = %d  ", userType);
                Log.d(TAG, " gapDay = %d ", gapDay);
                Log.d(TAG, " timeDimensionFlag = " + timeDimensionFlag);
                Log.d(TAG, " shortcutBadgerCountFlag = " + shortcutBadgerCountFlag);
                if (KeepAliveManager.isBackgroundProcess() && timeDimensionFlag
                        && shortcutBadgerCountFlag) {
                    boolean isShowShortcutBadger = ShortcutBadger.applyCount(context, 1);
                    // The user-type flag is set even if applyCount fails; type, count and day type
                    // are stored only when it succeeds.
                    KeepAliveManager.saveLauncherFlag(context,
                            PrefConstants.Data.KEY_LAUNCHER_USER_TYPE, PrefConstants.TRUE);
                    if(isShowShortcutBadger)
                    {
                        KeepAliveManager.saveRedPointType(context, pushType);
                        KeepAliveManager.saveRedPointCount(context, 1);
                        if(userType == USER_TYPE_NEW)
                        {
                            KeepAliveManager.saveNewUserDayType(context, gapDay);
                        }
                    }
                    Log.d(TAG, "AccountSyncAdapter onPerformSync " + isShowShortcutBadger);
                }
            }
        }, 3000);
    }

    /**
     * Stores the wake-up type that produced the current badge.
     */
    public static void saveRedPointType(Context context, String redPointType) {
        SharedPreferences.Editor edit = context.getSharedPreferences(
                PrefConstants.Data.DATA_PREF, Context.MODE_MULTI_PROCESS).edit();
        edit.putString(PrefConstants.Data.KEY_RED_POINT_TYPE, redPointType);
        edit.apply();
    }

    /**
     * Returns "" for a null context or when nothing is stored.
     */
    public static String getRedPointType(Context context) {
        if (context == null) {
            return "";
        }
        SharedPreferences preferences = context.getSharedPreferences(
                PrefConstants.Data.DATA_PREF, Context.MODE_MULTI_PROCESS);
        return preferences.getString(PrefConstants.Data.KEY_RED_POINT_TYPE, "");
    }

    /**
     * Only the two launcher keys are recognised; any other key writes nothing, although apply()
     * still runs.
     */
    public static void saveLauncherFlag(Context context, String key, int type) {
        SharedPreferences.Editor edit = context.getSharedPreferences(
                PrefConstants.Data.DATA_PREF, Context.MODE_MULTI_PROCESS).edit();
        if (TextUtils.equals(key, PrefConstants.Data.KEY_LAUNCHER_USER_TYPE)) {
            edit.putInt(PrefConstants.Data.KEY_LAUNCHER_USER_TYPE, type);
        } else if (TextUtils.equals(key, PrefConstants.Data.KEY_LAUNCHER_PUSH_TYPE)) {
            edit.putInt(PrefConstants.Data.KEY_LAUNCHER_PUSH_TYPE, type);
        }
        edit.apply();
    }

    /**
     * A flag counts as set only when stored as 1, matching PrefConstants.TRUE; unknown keys and
     * missing values give false.
     */
    public static boolean isLauncherFlagSet(Context context, String key) {
        SharedPreferences preferences = context.getSharedPreferences(
                PrefConstants.Data.DATA_PREF, Context.MODE_MULTI_PROCESS);
        if (TextUtils.equals(key, PrefConstants.Data.KEY_LAUNCHER_USER_TYPE)) {
            return preferences.getInt(PrefConstants.Data.KEY_LAUNCHER_USER_TYPE, 0) == 1;
        } else if (TextUtils.equals(key, PrefConstants.Data.KEY_LAUNCHER_PUSH_TYPE)) {
            return preferences.getInt(PrefConstants.Data.KEY_LAUNCHER_PUSH_TYPE, 0) == 1;
        }
        return false;
    }

    public static void saveRedPointCount(Context context, int redcount) {
        SharedPreferences.Editor edit = context.getSharedPreferences(
                PrefConstants.Data.DATA_PREF, Context.MODE_MULTI_PROCESS).edit();
        edit.putInt(PrefConstants.Data.KEY_RED_POINT_COUNT, redcount);
        edit.apply();
    }

    /**
     * Gives 0 for a null context or when nothing is stored, which scheduleBadgeUpdate reads as no
     * badge showing.
     */
    public static int getRedPointCount(Context context) {
        if (context == null) {
            return 0;
        }
        SharedPreferences preferences = context.getSharedPreferences(
                PrefConstants.Data.DATA_PREF, Context.MODE_MULTI_PROCESS);
        return preferences.getInt(PrefConstants.Data.KEY_RED_POINT_COUNT, 0);
    }

    /**
     * Gives 0 when unset, a value getGapDays never returns for new users.
     */
    public static int getNewUserDayType(Context context) {
        if (context == null) {
            return 0;
        }
        SharedPreferences preferences = context.getSharedPreferences(
                PrefConstants.Data.DATA_PREF, Context.MODE_MULTI_PROCESS);
        return preferences.getInt(PrefConstants.Data.KEY_NEW_USER_DAY_TYPE, 0);
    }

    public static void saveNewUserDayType(Context context, int dayType) {
        SharedPreferences.Editor edit = context.getSharedPreferences(
                PrefConstants.Data.DATA_PREF, Context.MODE_MULTI_PROCESS).edit();
        edit.putInt(PrefConstants.Data.KEY_NEW_USER_DAY_TYPE, dayType);
        edit.apply();
    }

    /**
     * The stored close-sync value is only logged; the account is added regardless on every other
     * manufacturer.
     */
    public static void restoreSyncAccount(Context context) {

        if (isXiaoMi()) {
            return;
        }

        Log.i(TAG, "isServiceCloseKeepAlive" + KeepAliveManager.isSyncBackgroundClosed(context));

        addSyncAccount(context);
    }

    public static boolean isXiaoMi() {
        // Locale.ENGLISH keeps the lowercasing independent of the device locale.
        return Build.MANUFACTURER.toLowerCase(Locale.ENGLISH).contains("xiaomi");
    }

    public static void saveCloseSyncValue(Context context, int close) {
        Log.d(TAG, "close red point sync value = %d", close);
        SharedPreferences.Editor edit = context.getSharedPreferences(
                PrefConstants.Data.DATA_PREF, Context.MODE_MULTI_PROCESS).edit();
        edit.putInt(PrefConstants.Data.KEY_CLOSE_SYNC_BACKGROUND, close);
        edit.apply();
    }

    /**
     * A null context counts as closed; any stored value other than TRUE counts as open.
     */
    public static boolean isSyncBackgroundClosed(Context context) {
        if (context == null) {
            return true;
        }
        SharedPreferences preferences = context.getSharedPreferences(
                PrefConstants.Data.DATA_PREF, Context.MODE_MULTI_PROCESS);
        int value = preferences.getInt(PrefConstants.Data.KEY_CLOSE_SYNC_BACKGROUND,
                PrefConstants.FALSE);
        return value == PrefConstants.TRUE;
    }

    /**
     * pushType must be non-null because equals is called on it; a null argument throws
     * NullPointerException.
     */
    public static boolean isReceiverPush(String pushType) {
        if (pushType
                .equals(PrefConstants.LauncherTipsType.RECEIVER_PUSH)) {
            return true;
        }
        return false;
    }
}
