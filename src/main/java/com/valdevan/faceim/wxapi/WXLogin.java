/*
 * Wraps the WeChat open SDK in one process-wide instance for authorization login and for sharing
 * web pages or images. Every entry point first obtains the lazily created IWXAPI and checks that
 * WeChat is installed. login stores a callback and sends an auth request. The reply later comes
 * through WXEntryActivity into handleResponse, which routes it to WXAPIEventHandler; that handler
 * reports the code or error to the callback once and then clears it.
 */
package com.valdevan.faceim.wxapi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.Toast;

import com.valdevan.faceim.loginmodel.R;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;

/**
 * @description : 微信授权登录与分享
 */

public class WXLogin {

    private static final String APP_ID = "YOUR_WX_APP_ID";
    private static final WXLogin instance = new WXLogin();

    /**
     * Read only when the api is first created, so setAppId takes effect only if called before any
     * login, share or handleResponse.
     */
    private String mAppId = APP_ID;

    private ILoginCallback callback;

    private IWXAPI api;

    private final IWXAPIEventHandler eventHandler = new WXAPIEventHandler();

    public static WXLogin getInstance() {
        return instance;
    }

    private WXLogin() {
    }

    /**
     * Created once with the first context passed in and cached for the life of the process; later
     * contexts are ignored.
     */
    private IWXAPI getApi(Context context) {
        if (null == api) {
            api = WXAPIFactory.createWXAPI(context, mAppId, true);
            api.registerApp(mAppId);
        }
        return api;
    }

    public void setAppId(String appId) {
        mAppId = appId;
    }

    //========== 授权登录 ==========

    /**
     * 向微信请求授权, 结果经由 WXEntryActivity 回调到 callback
     *
     * @param context
     * @param callback
     */
    public void login(Context context, ILoginCallback callback) {
        IWXAPI api = getApi(context);
        if (!api.isWXAppInstalled()) {
            callback.onNotInstalled();
            return;
        }

        // Stored only after the install check, so a not-installed result leaves any earlier
        // pending callback in place; a second login before a reply replaces the first one.
        this.callback = callback;

        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_微信登录";
        api.sendReq(req);
    }

    private class WXAPIEventHandler implements IWXAPIEventHandler {
        @Override
        public void onResp(BaseResp resp) {
            // Responses with no pending login are ignored.
            if (callback == null) {
                return;
            }
            int result = resp.errCode;
            switch (result) {
                case BaseResp.ErrCode.ERR_OK:
                    // On success the response is read as an auth reply, and only its code goes to
                    // the callback.
                    String code = ((SendAuth.Resp) resp).code;
                    callback.onSuccess(code);
                    break;
                default:
                    callback.onFailure(result);
                    break;
            }
            // Cleared so each login gets exactly one result and later responses are dropped.
            callback = null;
        }

        @Override
        public void onReq(BaseReq req) {
        }
    }

    //----- 分享到微信 -----

    /**
     * @param context
     * @param webpageUrl 分享链接的 URL
     * @param title      分享带 URL 的标题
     */
    public void shareWebpage(Context context, String target, String webpageUrl, String title, String description) {
        shareWebpageWithThumbnail(context, target, webpageUrl, R.drawable.share_img_1, title, description);
    }

    @SuppressLint("CheckResult")
    public void shareWebpageWithThumbnail(Context context, String target, String webpageUrl, int res,
                                          String title, String description) {
        IWXAPI api = getApi(context);
        if (!api.isWXAppInstalled()) {
            Toast.makeText(context, R.string.wx_not_install, Toast.LENGTH_SHORT).show();
            return;
        }

        // Decodes and encodes the thumbnail on an io thread, then builds and sends the request on
        // the main thread. The empty error handler drops errors from either step, so in that case
        // nothing is shared and no message is shown.
        Observable.create(emitter -> {
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), res);
            byte[] bytes = bitmapToBytes(bitmap);
            emitter.onNext(bytes);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(o -> {
            WXWebpageObject object = new WXWebpageObject(webpageUrl);
            WXMediaMessage msg = new WXMediaMessage(object);
            msg.title = title;
            msg.description = description;
            byte[] bytes = (byte[]) o;
            msg.thumbData = bytes;

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = "webpage";
            req.message = msg;
            // Only the exact target "share_wx_circle" posts to the timeline; any other value,
            // including null, sends to a chat.
            if (TextUtils.equals(target, "share_wx_circle")) {
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
            } else {
                req.scene = SendMessageToWX.Req.WXSceneSession;
            }
            getApi(context).sendReq(req);
        }, e -> {
        });
    }

    /**
     * @param context
     * @param imgPath  图片的绝对路径
     * @param timeline 是否分享朋友圈
     */
    public void shareImage(Context context, String imgPath, boolean timeline) {
        IWXAPI api = getApi(context);
        if (!api.isWXAppInstalled()) {
            Toast.makeText(context, R.string.wx_not_install, Toast.LENGTH_SHORT).show();
            return;
        }

        WXImageObject object = new WXImageObject();
        // The image is referenced by path; no bytes or thumbnail are attached here.
        object.setImagePath(imgPath);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = object;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "share_image_to_wx";
        req.message = msg;
        req.scene = timeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        getApi(context).sendReq(req);
    }

    /**
     * Encodes as PNG, which ignores the quality value, and recycles the bitmap afterwards, so the
     * caller must not use it again.
     */
    private byte[] bitmapToBytes(Bitmap thumb) {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        thumb.compress(Bitmap.CompressFormat.PNG, 100, outStream);
        thumb.recycle();
        byte[] bytes = outStream.toByteArray();
        try {
            outStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bytes;
    }

    /**
     * Creates the api if no login or share made it in this process yet. Finishes the activity
     * after dispatch.
     */
    public void handleResponse(Activity activity) {
        Intent intent = activity.getIntent();
        getApi(activity).handleIntent(intent, eventHandler);
        // Finishing right after dispatch keeps the entry activity from staying on screen.
        activity.finish();
    }

    public interface ILoginCallback {
        void onNotInstalled();

        void onSuccess(String code);

        void onFailure(int errCode);
    }
}
