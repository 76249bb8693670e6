/*
 * Runs when push starts. It reads three current identifiers from AppLog and writes them to shared
 * preferences over the previously stored ones. It then reinitializes the Retrofit network manager
 * only if at least one earlier value was found, so a first launch with empty storage skips that
 * step.
 */
package com.valdevan.faceim.push.push;

import android.content.Context;
import android.text.TextUtils;

import com.valdevan.faceim.service.httpjson.RetrofitManager;
import com.valdevan.faceim.service.log.Log;
import com.valdevan.faceim.service.push.PushService;
import com.valdevan.faceim.service.sharedpreferences.SharedPreferencesService;
import com.ss.android.tea.common.applog.AppLog;

public class OnPushStateLsnImpl implements PushService.OnPushStateLsn {
    private static final String TAG = "OnPushStateLsnImpl";
    private Context context;

    public OnPushStateLsnImpl(Context context) {
        this.context = context;
    }

    @Override
    public void onPushStarted() {
        String tdid = AppLog.aGj();
        String ssid = AppLog.aGk();
        String tiid = AppLog.aCM();
        Log.d(TAG, "applog tdid = %s,ssid = %s, tiid = %s", tdid, ssid, tiid);

        // The stored values must be read before the writes below. Reading them afterwards would
        // always see this launch's values, and the final check would no longer reflect earlier
        // launches.
        String localSsid = SharedPreferencesService.getInstance().getString("applog_ssid_value");
        String localDid = SharedPreferencesService.getInstance().getString("applog_did_value");
        String localIid = SharedPreferencesService.getInstance().getString("applog_iid_value");
        Log.d(TAG, "local tdid = %s,ssid = %s, tiid = %s", tdid, ssid, tiid);

        SharedPreferencesService.getInstance().putString("applog_did_value", tdid);
        SharedPreferencesService.getInstance().putString("applog_ssid_value", ssid);
        SharedPreferencesService.getInstance().putString("applog_iid_value", tiid);
        // 存完，进行值打印
        Log.d(TAG, "tdid = %s,ssid = %s, tiid = %s", tdid, ssid, tiid);

        // 本地之前存过任一值时才重新初始化
        if (!TextUtils.isEmpty(localSsid) || !TextUtils.isEmpty(localDid) || !TextUtils.isEmpty(localIid)) {
            RetrofitManager.getInstance().init(context);
        }
    }
}
