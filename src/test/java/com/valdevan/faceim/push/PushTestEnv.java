/*
 * Test helper that sets up the login environment, then installs the device and push services on
 * their singletons, and also builds raw push payloads as strings.
 */
package com.valdevan.faceim.push;

import android.app.Application;

import com.valdevan.faceim.device.DeviceServiceImp;
import com.valdevan.faceim.loginmodel.LoginTestEnv;
import com.valdevan.faceim.push.push.common.PushServiceImpl;
import com.valdevan.faceim.push.push.route.DeepLinkRoute;
import com.valdevan.faceim.push.push.toutiaosdk.MessageConfig;
import com.valdevan.faceim.service.device.DeviceService;
import com.valdevan.faceim.service.push.PushService;
import com.ss.android.tea.common.applog.AppLog;

/**
 * The services push uses, installed as MainApplication installs them (initPushAndStats).
 */
public final class PushTestEnv {

    private PushTestEnv() {
    }

    public static Application install() {
        // Every later step uses the application returned here, so the login environment has to be
        // installed first.
        Application app = LoginTestEnv.install();
        DeviceService.getInstance().setDelegate(new DeviceServiceImp(app));
        AppLog.a(MessageConfig.getInstance(app));
        PushService.getInstance().setPushDelegate(new PushServiceImpl(app));
        PushService.getInstance().setDeepLinkRoute(DeepLinkRoute.getInstance());
        return app;
    }

    /** A push as the push server sends it: a deep-link message (type 10004). */
    public static String push(int id, String title, String content, String deepLink) {
        // The outer JSON holds the id and a string field whose value is itself escaped JSON, so
        // the inner quotes are escaped twice. Title, content and link are inserted as they are, so
        // callers must pass values without quotes or backslashes.
        return "{\"id\":" + id + ",\"extra_str\":\"{\\\"ctrl\\\":{\\\"led\\\":1,\\\"vibrator\\\":1,\\\"sound\\\":\\\"1\\\"},"
                + "\\\"msg\\\":{\\\"type\\\":\\\"10004\\\",\\\"title\\\":\\\"" + title + "\\\",\\\"content\\\":\\\"" + content
                + "\\\",\\\"deep_link\\\":\\\"" + deepLink + "\\\"}}\"}";
    }
}
