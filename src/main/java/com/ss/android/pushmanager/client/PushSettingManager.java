/*
 * A singleton that stores push preferences in PushSetting and, for the push switches, also starts
 * or stops push channel registration through MessageAppManager. setPushEnabled saves the flag,
 * registers or unregisters channels, then reports the state to the server on a background thread,
 * recording through setPushEnableSynced whether the server accepted it. The other setters only
 * forward their value to PushSetting and ignore the Context. Incoming message bodies are handed to
 * PushLifeManager.
 */
package com.ss.android.pushmanager.client;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.NetworkClient;
import com.bytedance.common.utility.NetworkUtils;
import com.bytedance.common.utility.concurrent.ThreadPlus;
import com.ss.android.message.util.ToolUtils;
import com.ss.android.pushmanager.MessageConstants;
import com.ss.android.pushmanager.PushLifeManager;
import com.ss.android.pushmanager.app.MessageData;
import com.ss.android.pushmanager.setting.PushSetting;

import java.util.Map;

import org.json.JSONObject;

/**
 * a manager to deal with Push setting
 */
public class PushSettingManager {

    private static final String TAG = "PushSettingManager";

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * threads that skip the lock.
     */
    private static volatile PushSettingManager instance = null;

    public static PushSettingManager getInstance() {
        if (instance == null) {
            synchronized (PushSettingManager.class) {
                // Checked again under the lock so two threads that both saw null create only one
                // instance.
                if(instance == null) {
                    instance = new PushSettingManager();
                }
            }
        }
        return instance;
    }

    /**
     * get global push switch
     * @param context
     * @return true - on, false - off
     */
    public boolean isPushEnabled(Context context) {
        return PushSetting.getInstance().isPushEnabled();
    }

    /**
     * set global push enable, used both for server side and 3rd-party sdk
     * @param context
     * @param enabled
     */
    public void setPushEnabled(Context context, boolean enabled) {
        PushSetting.getInstance().setPushEnabled(enabled);

        // Enabling registers the third-party channels and then the self push channel; disabling
        // only unregisters the third-party channels and leaves self push alone.
        if (enabled) {
            MessageAppManager.inst().registerAllThirdPush(context);
            MessageAppManager.inst().registerSelfPush(context);
        } else {
            MessageAppManager.inst().unRegisterAllThirdPush(context);
        }

        //send push enabled to server
        sendPushEnableToServer(context, enabled);
    }

    /**
     * send push enabled state to server
     * @param context
     * @param enabled
     */
    public void sendPushEnableToServer(final Context context, final boolean enabled) {
        // With no network no request is made and the state is marked unsynced, so PushSetting
        // records that the server has not received this value.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            PushSetting.getInstance().setPushEnableSynced(false);
            return;
        }
        new ThreadPlus() {
            @Override
            public void run() {
                //notice=0 represents enable
                //notice=1 represents disable
                //also report the system notification status
                int status = ToolUtils.getSystemNotifyStatus(context);
                // The common params are extended with the switch state and the system notification
                // status, then appended to the notice status URL as query parameters.
                Map<String, String> params = MessageData.getInstance().getCommonParams();
                params.put("notice", enabled ? "0" : "1");
                // The status is sent as a decimal string, for example 1 becomes "1", and it is
                // saved locally only after the server accepts it.
                params.put("system_notify_status", "" + status);

                String urlStr = ToolUtils.addUrlParams(
                        MessageConstants.APP_NOTICE_STATUS_URL, params);

                try {
                    String response = NetworkClient.getDefault().get(urlStr);
                    Logger.d(TAG, "sendPushEnableToServer response = " + response);
                    // Only a non-empty JSON body whose "message" field is exactly "success" counts
                    // as synced. An empty body, a body such as {"message":"fail"}, a network error
                    // or malformed JSON all fall through to mark the state unsynced.
                    if (!TextUtils.isEmpty(response)) {
                        JSONObject jsonObject = new JSONObject(response);
                        String message = jsonObject.optString("message");
                        if ("success".equals(message)) {
                            PushSetting.getInstance().setPushEnableSynced(true);
                            PushSetting.getInstance().saveSystemNotifyStatus(status);
                            return;
                        }
                    }
                    PushSetting.getInstance().setPushEnableSynced(false);
                } catch (Exception e) {
                    PushSetting.getInstance().setPushEnableSynced(false);
                    e.printStackTrace();
                }
            }
        }.start();
    }

    public void setAliasValue(Context context, String alias) {
        PushSetting.getInstance().saveAlias(alias);
    }

    public void setSettingString(Context context, String settingString) {
        PushSetting.getInstance().saveSettingString(settingString);

    }

    public void setNotifyFlag(Context context, boolean enabled) {
        PushSetting.getInstance().setNotifyEnabled(enabled);
    }

    public void updatePushSwitch(Context context, boolean enabled) {
        // The old switch value is read before it is overwritten, so channels are registered only
        // on an off-to-on change. Turning the switch off, or setting it on when it is already on,
        // registers nothing and unregisters nothing.
        boolean global = PushSetting.getInstance().isPushSwitchOn();
        PushSetting.getInstance().setPushSwitch(enabled);
        if (!global && enabled) {
            MessageAppManager.inst().registerAllThirdPush(context);
            MessageAppManager.inst().registerSelfPush(context);
        }
    }

    public void setLedFlag(Context context, boolean enabled) {
        PushSetting.getInstance().setLedEnabled(enabled);
    }

    public void setVibrateFlag(Context context, boolean enabled) {
        PushSetting.getInstance().setVibrateEnabled(enabled);
    }

    public void setTokenValue(Context context, String token) {
        PushSetting.getInstance().saveToken(token);
    }

    public void setSoundFlag(Context context, boolean enabled) {
        PushSetting.getInstance().setSoundEnabled(enabled);
    }

    public void setShowOnLockFlag(Context context, boolean enabled) {
        PushSetting.getInstance().setShowOnLockEnabled(enabled);
    }

    public void setSystemNotifyStatus(Context context, int status) {
        PushSetting.getInstance().setNotifyStatus(status);
    }

    /**
     * handles a push message body
     * @param context
     * @param bodyJson
     */
    public void onPushMessage(Context context, JSONObject bodyJson) {
        // The body is passed on unchanged, and PushLifeManager decides how to handle it.
        PushLifeManager.getInstance().handleMessage(context, bodyJson);
    }
}
