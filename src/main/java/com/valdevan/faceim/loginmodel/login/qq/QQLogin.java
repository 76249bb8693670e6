/*
 * Wraps the Tencent QQ SDK in a process-wide singleton for QQ login, logout and sharing to QQ or
 * Qzone. To log in, the caller's callback is stored in the shared mCallback field and
 * QQLoginActivity is launched. That activity calls back into onActivityCreate and
 * onActivityResult, and the SDK's response reaches UiListener, which parses the token and open id,
 * reports once and clears the callback. The Tencent instance is created lazily from mAppId on
 * first use, so setAppId only takes effect if called before that. Sharing first checks that QQ is
 * installed, and URL shares write the icon resource to a PNG on external storage off the main
 * thread.
 */
package com.valdevan.faceim.loginmodel.login.qq;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.widget.Toast;

import com.valdevan.faceim.loginmodel.R;
import com.valdevan.faceim.service.context.ContextService;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/** QQ登录
 */
@Keep
public class QQLogin {
    private String mAppId = "YOUR_QQ_APP_ID";
    private static final String APP_ID = "YOUR_QQ_APP_ID";
    /**
     * Failure code passed to onFailure when the SDK response is not valid JSON or lacks a usable
     * token or open id.
     */
    public static final int ERR_UNKNOW = -1;
    /**
     * Request code used when launching QQLoginActivity for a result.
     */
    private static final int REQUEST_QQ_LOGIN = 100;

    private static final QQLogin sQQLogin = new QQLogin();
    private Tencent mTencent;
    /**
     * Shared by every login and listener: a new login overwrites it, and UiListener sets it to
     * null after the first result, so later SDK callbacks are ignored.
     */
    private ILoginCallback mCallback;

    /**
     * onSuccess receives pf as an empty string on the cached-session path and when the response
     * carries no pf.
     */
    public interface ILoginCallback {
        void onSuccess(String openId, String token, String pf);
        void onFailure(int code);
        void onCancel();
    }

    public static QQLogin getInstance() {
        return sQQLogin;
    }

    private Tencent getTencent(Context context) {
        if (mTencent == null) {
            // Uses the application context so the cached instance does not keep the first caller's
            // activity.
            mTencent = Tencent.createInstance(mAppId, context.getApplicationContext());
        }
        return mTencent;
    }

    public void setAppId(String appId) {
        mAppId = appId;
    }

    public void login(Context context, ILoginCallback loginCallback) {
        this.mCallback = loginCallback;
        // Started by an action string rather than a class, so whichever activity declares this
        // action handles it, and no cache flag is passed.
        context.startActivity(new Intent("faceim.start.qq.login"));
    }

    public void login(Context context, boolean useCachedSession, ILoginCallback loginCallback) {
        this.mCallback = loginCallback;
        // The context must be an Activity, because the cast below needs one to start for a result.
        Intent intent = new Intent(context, QQLoginActivity.class);
        intent.putExtra("enableCacheSession", useCachedSession);
        ((Activity)context).startActivityForResult(intent, REQUEST_QQ_LOGIN);
    }

    public void logout() {
        try {
            // Any exception from logout is only printed.
            getTencent(ContextService.getApplication()).logout(ContextService.getApplication());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** @param iconResId 图标
     * @param targetUrl 第三方页面地址*/
    @SuppressLint("CheckResult")
    public void shareUrlToQQ(final Activity context, String channel, final String targetUrl,
                             final int iconResId, final String title, final String summary) {
        final Tencent tencent = getTencent(context);
        if (!tencent.isQQInstalled(context)) {
            Toast.makeText(context, R.string.qq_not_install, Toast.LENGTH_SHORT).show();
            return;
        }

        //异步转换图片
        ObservableOnSubscribe<String> observableOnSubscribe = e -> {
            // The file name is the resource id plus .png, so repeated shares of the same icon
            // rewrite one file.
            File file = new File(Environment.getExternalStorageDirectory(), iconResId + ".png");
            // Runs on the io scheduler; a failed write becomes onError, which shows the fail toast
            // on the main thread.
            boolean success = drawableToFile(context, iconResId, file);
            if (success) {
                e.onNext(file.getAbsolutePath());
                e.onComplete();
            } else {
                e.onError(new RuntimeException("io err"));
            }
        };
        Observable.create(observableOnSubscribe)
                .subscribeOn(Schedulers.io()) //异步线程
                .observeOn(AndroidSchedulers.mainThread()) //回调在主线程
                .subscribe(file -> {
                    final Bundle params = new Bundle();
                    params.putString("title", title);
                    params.putString("summary", summary);
                    params.putString("targetUrl", targetUrl);
                    params.putString("appName",
                            context.getResources().getString(R.string.app_name));

                    // Only the exact channel share_qq_fiend shares to a QQ friend with the local
                    // icon; any other value, including null, goes to Qzone with an empty image
                    // list.
                    if (TextUtils.equals(channel, "share_qq_fiend")) { //分享文本和链接给好友
                        params.putInt("req_type", 1);
                        params.putString("imageLocalUrl", file.toString());
                        tencent.shareToQQ(context, params, new UiListener());
                    } else { //分享到空间
                        final ArrayList<String> imageUrls = new ArrayList<>(0);
                        params.putStringArrayList("imageUrl", imageUrls);
                        tencent.shareToQzone(context, params, new UiListener());
                    }
                }, throwable -> {
                    Toast.makeText(context, R.string.fail, Toast.LENGTH_SHORT).show();
                });

    }

    public void shareImageToQQ(final Activity context, String bitmapUrl, boolean useArray) {
        final Tencent tencent = getTencent(context);
        if (!tencent.isQQInstalled(context)) {
            Toast.makeText(context, R.string.qq_not_install, Toast.LENGTH_SHORT).show();
            return;
        }
        Bundle params = new Bundle();
        // When useArray is false, the local image is shared to QQ with request type 5; when it is
        // true, it is published to Qzone as a one-element image list with request type 3.
        if (!useArray) {
            params.putString("imageLocalUrl", bitmapUrl);
            params.putString("appName",
                    context.getResources().getString(R.string.app_name));
            params.putInt("req_type", 5);
            // mTencent was set by getTencent above, so it is the same instance as tencent.
            mTencent.shareToQQ(context, params, new UiListener());
        } else {
            ArrayList<String> array = new ArrayList<>(1);
            array.add(bitmapUrl);
            params.putInt("req_type", 3);
            params.putString("summary", "摘要");
            params.putStringArrayList("imageUrl", array);
            mTencent.publishToQzone(context, params, new UiListener());
        }
    }

    public boolean drawableToFile(Context context, int iconResId, File file) {
        // The resource is decoded before any file work; if nothing usable is decoded, the compress
        // call throws inside the inner try and the method returns false.
        Bitmap iconBitmap = BitmapFactory.decodeResource(context.getResources(), iconResId);
        // An existing file is deleted first so createNewFile can succeed; a failed delete returns
        // false without writing.
        if (file.exists()) {
            if (!file.delete()) {
                return false;
            }
        }

        boolean success = true;
        try {
            // createNewFile returning false also counts as failure.
            if (file.createNewFile()) {
                try (FileOutputStream output = new FileOutputStream(file)) {
                    iconBitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
                    output.flush();
                } catch (Exception e) {
                    e.printStackTrace();
                    success = false;
                }
            } else {
                success = false;
            }
        } catch (IOException e) {
            e.printStackTrace();
            success = false;
        }
        return success;
    }

    public void onActivityCreate(final Activity activity, boolean useCachedSession) {
        Tencent tencent = getTencent(activity);
        // A valid cached session is reported straight away with an empty pf, without showing the
        // SDK login screen.
        if (useCachedSession && tencent.isSessionValid()) {
            mCallback.onSuccess(tencent.getOpenId(), tencent.getAccessToken(), "");
        } else {
            tencent.login(activity, "all", new WrapperUiListener(activity));
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Routes the SDK result to a fresh UiListener, which reports through the shared mCallback;
        // the activity is finished whatever the result.
        Tencent.onActivityResultData(requestCode, resultCode, data, new UiListener());
        activity.finish();
    }

    /** 进入登录后用户点取消，finish页面*/
    private class WrapperUiListener extends UiListener {
        private Activity activity;
        WrapperUiListener(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onCancel() {
            // Clearing the reference makes a repeated cancel finish only once and stops the
            // listener from holding the activity.
            if (activity != null) {
                activity.finish();
                activity = null;
            }
            // The base class then reports onCancel to the caller and clears the callback.
            super.onCancel();
        }
    }

    private class UiListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
            // With no callback waiting, results after the first, or with no login pending, are
            // dropped.
            if (mCallback == null) {
                return;
            }
            try {
                // getString throws JSONException for a missing access_token or openid, so either
                // missing key reports ERR_UNKNOW; pf is optional and becomes empty when absent.
                JSONObject jsonOpenId = new JSONObject(response.toString());
                String token = jsonOpenId.getString("access_token");
                String openId = jsonOpenId.getString("openid");
                String pf = jsonOpenId.optString("pf");

                // Present but empty values also fail, e.g. an empty access_token with a non-empty
                // openid reports ERR_UNKNOW.
                if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(openId)) {
                    mCallback.onSuccess(openId, token, pf);
                } else {
                    mCallback.onFailure(ERR_UNKNOW);
                }
            } catch (JSONException e) {
                mCallback.onFailure(ERR_UNKNOW);
            }
            clearCallback();
        }

        private void clearCallback() {
            mCallback = null;
        }

        @Override
        public void onError(UiError e) {
            if (mCallback != null) {
                // Passes the SDK's own error code through to the caller.
                mCallback.onFailure(e.errorCode);
            }
            clearCallback();
        }

        @Override
        public void onCancel() {
            if (mCallback != null) {
                mCallback.onCancel();
            }
            clearCallback();
        }
    }
}
