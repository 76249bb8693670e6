/*
 * Caches the last reported push registration in SharedPreferencesService and decides whether a new
 * report is needed. saveUploadInfo writes five values under the PushCacheArgument keys,
 * verifyUploadInfo reads them back and compares them with the current PushInfo, and
 * clearUploadInfo resets them so the next verify returns true. All methods are static and share
 * only that preference store.
 */
package com.valdevan.faceim.push.push.pushbizmanager;

import android.content.Context;
import android.text.TextUtils;

import com.valdevan.faceim.push.push.pushbizmanager.PushConstants.PushCacheArgument;
import com.valdevan.faceim.service.log.Log;
import com.valdevan.faceim.service.sharedpreferences.SharedPreferencesService;

public class PushBizManager {

    /**
     * Current push registration; appUploadTime is compared with System.currentTimeMillis, so it is
     * read as epoch milliseconds.
     */
    public static class PushInfo {
        public String uid;
        public String deviceId;
        public String deviceToken;
        public String osVersion;
        public String appVersion;
        public long appUploadTime;

        @Override
        public String toString() {
            return "PushInfo{" +
                    "uid='" + uid + '\'' +
                    ", deviceId='" + deviceId + '\'' +
                    ", deviceToken='" + deviceToken + '\'' +
                    ", osVersion='" + osVersion + '\'' +
                    ", appVersion='" + appVersion + '\'' +
                    ", appUploadTime=" + appUploadTime +
                    '}';
        }
    }

    private static final String TAG = "PushBizManager";

    public static void saveUploadInfo(final Context context, final PushInfo pushInfo) {
        // String.valueOf turns a null appVersion into the text "null", which reads back as
        // non-empty, while the other fields are passed unchanged.
        SharedPreferencesService.getInstance().putString(PushCacheArgument.appVersionKey, String.valueOf(pushInfo.appVersion));
        SharedPreferencesService.getInstance().putString(PushCacheArgument.deviceIdKey, pushInfo.deviceId);
        SharedPreferencesService.getInstance().putString(PushCacheArgument.osVersionKey, pushInfo.osVersion);
        SharedPreferencesService.getInstance().putLong(PushCacheArgument.timeKey, pushInfo.appUploadTime);
        SharedPreferencesService.getInstance().putString(PushCacheArgument.uidKey, pushInfo.uid);

    }

    /**
     * 从缓存取出上次 push 信息, 与当前 push 信息进行比较
     *
     * @param context             context
     * @param currentPushInfo 当前 push信息
     */
    public static boolean verifyUploadInfo(final Context context, final PushInfo currentPushInfo) {
        if (currentPushInfo == null) {
            return false;
        }

        Log.d(TAG, "verifyUploadPush = " + currentPushInfo.toString());

        String uid = SharedPreferencesService.getInstance().getString(PushCacheArgument.uidKey);
        long time = SharedPreferencesService.getInstance().getLong(PushCacheArgument.timeKey);
        String appVersion = SharedPreferencesService.getInstance().getString(PushCacheArgument.appVersionKey);
        String deviceId = SharedPreferencesService.getInstance().getString(PushCacheArgument.deviceIdKey);
        String osVersion = SharedPreferencesService.getInstance().getString(PushCacheArgument.osVersionKey);

        //实效性的判断
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(appVersion) || TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(osVersion) || time <= 0) {
            Log.d(TAG, "paramars is empty !!");
            // Any empty cached string or a non-positive time, as left by clearUploadInfo, makes
            // the result true.
            return true;
        }
        long currentTime = System.currentTimeMillis();
        // 72 hours in milliseconds: 72 × 3,600,000 = 259,200,000.
        long PAST_EFFECTIVE_TIME = 72L * 3600000L;
        boolean isPastEffective = false;
        // isPastEffective is true only when the saved time lies in the past by less than 72 hours;
        // saved 10 hours ago gives true, saved 80 hours ago or in the future gives false.
        if (time > 0 && currentTime > time) {
            if (currentTime < (time + PAST_EFFECTIVE_TIME)) {
                isPastEffective = true;
            } else {
                isPastEffective = false;
            }
        }
        // True only when all four strings match and isPastEffective is false; so with matching
        // values, a record saved 10 hours ago gives false and one saved 80 hours ago gives true.
        return TextUtils.equals(currentPushInfo.uid, uid)
                && TextUtils.equals(appVersion, currentPushInfo.appVersion)
                && TextUtils.equals(deviceId, currentPushInfo.deviceId)
                && TextUtils.equals(osVersion, currentPushInfo.osVersion)
                && !isPastEffective;
    }

    /**
     * Writes empty strings and zero rather than removing the keys, so verifyUploadInfo then takes
     * its empty-value branch.
     */
    public static void clearUploadInfo(final Context context) {
        SharedPreferencesService.getInstance().putString(PushCacheArgument.appVersionKey, "");
        SharedPreferencesService.getInstance().putString(PushCacheArgument.deviceIdKey, "");
        SharedPreferencesService.getInstance().putString(PushCacheArgument.osVersionKey, "");
        SharedPreferencesService.getInstance().putLong(PushCacheArgument.timeKey, 0L);
        SharedPreferencesService.getInstance().putString(PushCacheArgument.uidKey, "");
    }

}
