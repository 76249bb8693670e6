// Stand-in for the Tencent QQ open SDK (com.tencent.tauth.Tencent), which no registry serves: a plain
// sign-in stand-in. login() asks the QQ app for authorization through an activity for result, as the
// SDK does; onActivityResultData() reads the JSON answer the QQ app puts under "key_response", keeps
// the session (openid, access_token) and hands the answer to the listener. Shares go to the QQ app as
// intents carrying the share bundle.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
    public static final String QQ_PACKAGE = "com.tencent.mobileqq";
    public static final String ACTION_LOGIN = "com.tencent.open.agent.AgentActivity";
    public static final String ACTION_SHARE = "com.tencent.open.agent.ShareActivity";
    public static final String KEY_RESPONSE = "key_response";
    public static final int REQUEST_LOGIN = 11101;
    public static final int REQUEST_SHARE = 10103;

    private final String appId;
    private String openId;
    private String accessToken;
    private long expiresAt;

    private Tencent(String appId) {
        this.appId = appId;
    }

    private static Tencent instance;

    public static synchronized Tencent createInstance(String appId, Context context) {
        if (instance == null || !instance.appId.equals(appId)) {
            instance = new Tencent(appId);
        }
        return instance;
    }

    public boolean isQQInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public boolean isSessionValid() {
        return accessToken != null && openId != null && System.currentTimeMillis() < expiresAt;
    }

    public String getOpenId() {
        return openId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void logout(Context context) {
        openId = null;
        accessToken = null;
        expiresAt = 0;
    }

    /**
     * This stub always returns 0 and never uses the listener; results reach only the listener
     * given to onActivityResultData. With no QQ app installed, startActivityForResult throws
     * ActivityNotFoundException, whereas the SDK falls back to a web sign-in.
     */
    public int login(Activity activity, String scope, IUiListener listener) {
        Intent intent = new Intent(ACTION_LOGIN).setPackage(QQ_PACKAGE);
        intent.putExtra("client_id", appId);
        intent.putExtra("scope", scope);
        activity.startActivityForResult(intent, REQUEST_LOGIN);
        return 0;
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_LOGIN && requestCode != REQUEST_SHARE) {
            return false;
        }
        if (resultCode == Activity.RESULT_CANCELED || data == null || data.getStringExtra(KEY_RESPONSE) == null) {
            listener.onCancel();
            return true;
        }
        try {
            JSONObject response = new JSONObject(data.getStringExtra(KEY_RESPONSE));
            int ret = response.optInt("ret", 0);
            if (ret != 0) {
                listener.onError(new UiError(ret, response.optString("msg"), null));
                return true;
            }
            if (requestCode == REQUEST_LOGIN && instance != null) {
                instance.openId = response.optString("openid", null);
                instance.accessToken = response.optString("access_token", null);
                instance.expiresAt = System.currentTimeMillis() + response.optLong("expires_in", 0) * 1000;
            }
            listener.onComplete(response);
        } catch (JSONException e) {
            listener.onError(new UiError(-4, e.getMessage(), null));
        }
        return true;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share(activity, "qq", params);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        share(activity, "qzone", params);
    }

    public void publishToQzone(Activity activity, Bundle params, IUiListener listener) {
        share(activity, "qzone_publish", params);
    }

    private void share(Activity activity, String target, Bundle params) {
        Intent intent = new Intent(ACTION_SHARE).setPackage(QQ_PACKAGE);
        intent.putExtra("client_id", appId);
        intent.putExtra("share_target", target);
        intent.putExtras(params);
        activity.startActivityForResult(intent, REQUEST_SHARE);
    }
}
