/*
 * Lists what the push library needs from its host app: error classification, URL building, event
 * and monitor reporting, a settings key, a lifecycle listener, notification click handling and
 * credential pairs for each vendor.
 */
package com.ss.android.pushmanager;

import android.content.Context;
import android.util.Pair;

import com.ss.android.message.IPushLifeCycleListener;

import org.json.JSONObject;

public interface IMessageDepend {
    void tryHookInit(Context context);

    int classifyError(Throwable throwable, String[] exChecker);

    String buildUrl(Context context, String url);

    void sendEvent(Context context, String event, String label, String configLabel, long time1, long time2, JSONObject obj);

    void sendMonitor(Context context, String identifier, JSONObject result);

    String getSettingsKey();

    void reportEvent(String event, JSONObject params);

    IPushLifeCycleListener getPushLifeCycleListener();

    void onClickNotPassThroughNotification(Context context, int pushType, String messageId, int clickType, String extra);

    /**
     * PushChannelHelper.loadPushAdapters disables a channel when this getter, or the Meizu or
     * Aliyun one, returns a null pair.
     */
    Pair<String, String> getXiaomiPushCredentials();

    Pair<String, String> getMzPushCredentials();

    Pair<String, String> getAliyunPushCredentials();

    Pair<String, String> getUmengPushCredentials();
}
