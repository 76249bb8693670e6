// Stand-in for the ByteDance push SDK's PushSetting (vendor SDK class not served), with the SDK's
// obfuscated names that PushChannelHelper calls: aFt() the instance, gS(config) stores the
// server's allowed-channel config, aFL() reads it back, eU(allowed) stores whether the SDK's own
// channel is allowed. Kept in SharedPreferences "push_setting" once MessageAppManager has a context.
package com.ss.android.pushmanager.setting;

import android.content.Context;
import android.content.SharedPreferences;

import com.ss.android.pushmanager.client.MessageAppManager;

public class PushSetting {
    private static final PushSetting instance = new PushSetting();
    private String allowConfig = "";

    public static PushSetting aFt() {
        return instance;
    }

    private SharedPreferences preferences() {
        Context context = MessageAppManager.inst().getContext();
        return context == null ? null : context.getSharedPreferences("push_setting", Context.MODE_PRIVATE);
    }

    public synchronized void gS(String config) {
        allowConfig = config == null ? "" : config;
        SharedPreferences preferences = preferences();
        if (preferences != null) {
            preferences.edit().putString("allow_push_config", allowConfig).apply();
        }
    }

    public synchronized String aFL() {
        SharedPreferences preferences = preferences();
        return preferences != null ? preferences.getString("allow_push_config", allowConfig) : allowConfig;
    }

    public synchronized void eU(boolean allowed) {
        SharedPreferences preferences = preferences();
        if (preferences != null) {
            preferences.edit().putBoolean("ss_push_allowed", allowed).apply();
        }
    }
}
