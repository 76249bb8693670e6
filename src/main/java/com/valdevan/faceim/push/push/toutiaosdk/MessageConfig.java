/*
 * Answers the push SDK's IMessageContext queries about the app: its application context, channel,
 * device id, version name and code, and push app id. One shared instance is kept, and it is
 * rebuilt when a call passes a context whose application context differs. Package info is read
 * again on each version query.
 */
package com.valdevan.faceim.push.push.toutiaosdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.valdevan.faceim.push.push.toutiaosdk.netmodle.SsPushConstants;
import com.valdevan.faceim.service.context.ContextService;
import com.ss.android.pushmanager.IMessageContext;
import com.ss.android.tea.common.applog.AppLog;

/**
 * The app's identity as the push SDK and AppLog see it.
 */
public class MessageConfig implements IMessageContext {
    private static MessageConfig instance;

    private final Context context;

    public static synchronized MessageConfig getInstance(Context context) {
        // Comparing application contexts lets activity or service contexts of the same app reuse
        // the instance.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new MessageConfig(context.getApplicationContext());
        }
        return instance;
    }

    private MessageConfig(Context context) {
        this.context = context;
    }

    private PackageInfo getPackageInfo() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public String getChannel() {
        return ContextService.getChannel();
    }

    @Override
    public String getDeviceId() {
        return AppLog.aGj();
    }

    @Override
    public String getVersion() {
        PackageInfo info = getPackageInfo();
        // An empty name here, and code 0 below, mean the package lookup failed.
        return info == null ? "" : info.versionName;
    }

    @Override
    public int getVersionCode() {
        PackageInfo info = getPackageInfo();
        return info == null ? 0 : info.versionCode;
    }

    @Override
    public int getAppId() {
        // parseInt throws NumberFormatException unless the constant is a decimal integer.
        return Integer.parseInt(SsPushConstants.pushAppId);
    }
}
