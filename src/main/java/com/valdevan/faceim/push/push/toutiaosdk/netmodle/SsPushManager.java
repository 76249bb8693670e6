/*
 * Lazily created singleton that forwards push setup and app-log updates to MessageAppManager.
 * During setup it also passes a DefaultNetWorkClient to NetworkClient.
 */
package com.valdevan.faceim.push.push.toutiaosdk.netmodle;

import android.content.Context;

import com.bytedance.common.utility.NetworkClient;
import com.valdevan.faceim.push.push.toutiaosdk.netmodle.network.DefaultNetWorkClient;
import com.ss.android.pushmanager.IMessageContext;
import com.ss.android.pushmanager.client.MessageAppManager;

import java.util.Map;

public class SsPushManager {
    private static final String TAG = "SsPushManager";

    private Context mContext;

    private static SsPushManager instance = null;

    /**
     * Synchronized so that racing first calls build only one instance; only the first caller's
     * context is stored, and later contexts are ignored.
     */
    public static synchronized SsPushManager getInstance(Context context) {
        if (instance == null) {
            instance = new SsPushManager(context);
        }
        return instance;
    }

    private SsPushManager(Context context) {
        mContext = context;
    }

    public void initOnApplication(Context application, IMessageContext messageContext) {
        MessageAppManager.inst().initOnApplication(application, messageContext);
        NetworkClient.a(new DefaultNetWorkClient());
    }

    /**
     * Synchronized on the singleton, so concurrent updates reach MessageAppManager one at a time;
     * the third argument is always false.
     */
    public synchronized void handleAppLogUpdate(Context context, Map<String, String> map) {
        MessageAppManager.inst().handleAppLogUpdate(context, map, false);
    }
}
