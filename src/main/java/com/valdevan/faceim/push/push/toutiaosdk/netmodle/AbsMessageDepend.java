package com.valdevan.faceim.push.push.toutiaosdk.netmodle;

import android.content.Context;

import com.ss.android.message.IPushLifeCycleListener;
import com.ss.android.pushmanager.IMessageDepend;

import org.json.JSONObject;

/**
 * Default implementations so subclasses override only what they need: sendMonitor does nothing, a
 * returns 1, aa echoes its input, awv is empty, aww null.
 */
public abstract class AbsMessageDepend implements IMessageDepend {
    @Override
    public void sendMonitor(Context context, String s, JSONObject jsonObject) {

    }

    @Override
    public int a(Throwable throwable, String[] strings) {
        return 1;
    }

    @Override
    public String aa(Context context, String s) {
        return s;
    }

    @Override
    public String awv() {
        return "";
    }

    @Override
    public IPushLifeCycleListener aww() {
        return null;
    }
}
