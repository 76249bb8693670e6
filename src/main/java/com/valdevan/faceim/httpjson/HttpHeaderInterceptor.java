/*
 * Adds the app's fixed client headers, a signed timestamp and, when present, the user and device
 * identifiers to every request before passing it on. The app version is read once at construction.
 * The three device identifiers are read lazily from shared preferences and cached in fields. uid
 * and token are read from MMKV on every request; RetrofitManagerImp.setHeader writes them there
 * and reset removes them.
 */
package com.valdevan.faceim.httpjson;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.valdevan.faceim.service.context.ContextService;
import com.valdevan.faceim.service.sharedpreferences.SharedPreferencesService;
import com.tencent.mmkv.MMKV;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HttpHeaderInterceptor implements Interceptor {

    private static final String PLATFORM_CODE = "adr";

    /**
     * Stays null if the package lookup in the constructor fails.
     */
    private String versionName;
    private String did;
    private String iid;
    private String ssid;

    HttpHeaderInterceptor() {
        PackageManager pm = ContextService.getApplication().getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(ContextService.getApplication().getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request original = chain.request();

        Request.Builder requestBuilder = original.newBuilder();
        requestBuilder.method(original.method(), original.body());

        // The lock serialises the check-and-load of the cached identifiers across concurrent
        // calls; an identifier that is still empty is read again from preferences on every request
        // until it has a value.
        synchronized (this) {
            // Whole seconds, truncated: 12345678 ms gives "12345". The same string is sent as
            // X-DEVICE-TIME and signed into X-SIGN.
            final String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
            if (TextUtils.isEmpty(ssid)) {
                ssid = SharedPreferencesService.getInstance().getString("applog_ssid_value");
            }
            if (TextUtils.isEmpty(did)) {
                did = SharedPreferencesService.getInstance().getString("applog_did_value");
            }
            if (TextUtils.isEmpty(iid)) {
                iid = SharedPreferencesService.getInstance().getString("applog_iid_value");
            }
            // header() replaces any earlier value of the same name, so these fixed values override
            // ones set by the caller.
            requestBuilder.header("Content-Type", "application/json;charset=UTF-8");
            requestBuilder.header("X-LANG", "zh-hans");
            requestBuilder.header("X-LOC", "CN");
            requestBuilder.header("X-PF", PLATFORM_CODE);
            requestBuilder.header("X-APPVER", versionName);
            requestBuilder.header("X-SYSVER", Build.VERSION.RELEASE);
            requestBuilder.header("X-CHN", ContextService.getChannel());

            requestBuilder.header("X-DEVICE-TIME", timestamp);
            // The signature covers platform, version, device ids and timestamp even when some ids
            // are empty, while the X-SSID, X-TDID and X-TIID headers below are only added when
            // non-empty.
            requestBuilder.header("X-SIGN", SignUtil.sign(PLATFORM_CODE, versionName, did, iid, ssid, timestamp));
            requestBuilder.header("X-SIGN-VER", SignUtil.getSignVersion());

            String uid = MMKV.defaultMMKV().decodeString("uid", "");
            String token = MMKV.defaultMMKV().decodeString("token", "");

            // Both uid and token must be non-empty for either header to be sent; after reset both
            // read back as the empty default.
            if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(token)) {
                requestBuilder.header("X-UID", String.valueOf(uid));
                requestBuilder.header("X-TOKEN", token);
            }
            if (!TextUtils.isEmpty(ssid)) {
                requestBuilder.header("X-SSID", ssid);
            }
            if (!TextUtils.isEmpty(did)) {
                requestBuilder.header("X-TDID", did);
            }
            if (!TextUtils.isEmpty(iid)) {
                requestBuilder.header("X-TIID", iid);
            }
        }


        return chain.proceed(requestBuilder.build());
    }
}
