package com.valdevan.faceim.push.push.toutiaosdk.netmodle;

import android.content.Context;

import com.ss.android.message.IPushLifeCycleListener;
import com.ss.android.pushmanager.IMessageDepend;

import org.json.JSONObject;

/**
 * Default implementations so subclasses override only what they need: sendMonitor does nothing, a
 * classifyError returns 1, buildUrl echoes its input, getSettingsKey is empty, getPushLifeCycleListener null.
 */
public abstract class AbsMessageDepend implements IMessageDepend {
    @Override
    public void sendMonitor(Context context, String s, JSONObject jsonObject) {

    }

    @Override
    public int classifyError(Throwable throwable, String[] strings) {
        return 1;
    }

    @Override
    public String buildUrl(Context context, String s) {
        return s;
    }

    @Override
    public String getSettingsKey() {
        return "";
    }

    @Override
    public IPushLifeCycleListener getPushLifeCycleListener() {
        return null;
    }
}
