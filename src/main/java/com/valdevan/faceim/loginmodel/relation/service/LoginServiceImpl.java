/*
 * Implements ILoginApiService on top of the stored last-login user, the IHttpService logout call
 * and the socket client-state stream. listenForKickout turns socket states 7 and 8 into
 * forceRelogin. forceRelogin requests a forced logout, then clears the session and either shows a
 * non-cancelable dialog or opens LoginActivity directly. Logout, kick-out and relogin all end in
 * clearSession plus startLoginActivity, which finishes every other activity. The share helpers
 * build URLs from base strings kept in MMKV and hand the actual sharing to WXLogin or QQLogin.
 */
package com.valdevan.faceim.loginmodel.relation.service;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.util.Log;

import com.valdevan.faceim.context.async.BaseSubscriber;
import com.valdevan.faceim.context.protocol.ActivityManager;
import com.valdevan.faceim.loginmodel.login.AbstractLoginDataBase;
import com.valdevan.faceim.loginmodel.login.DataRepository;
import com.valdevan.faceim.loginmodel.login.LoginActivity;
import com.valdevan.faceim.loginmodel.login.entity.UserInfo;
import com.valdevan.faceim.loginmodel.login.qq.QQLogin;
import com.valdevan.faceim.service.ToastUtil;
import com.valdevan.faceim.service.context.ContextService;
import com.valdevan.faceim.service.cv.CvService;
import com.valdevan.faceim.service.entry.EntryService;
import com.valdevan.faceim.service.game.SlaveGameService;
import com.valdevan.faceim.service.httpjson.HttpResponse;
import com.valdevan.faceim.service.httpjson.RetrofitManager;
import com.valdevan.faceim.service.httpjson.RetrofitUtil;
import com.valdevan.faceim.service.im.user.User;
import com.valdevan.faceim.service.lifecycle.LifecycleService;
import com.valdevan.faceim.service.login.ILoginApiService;
import com.valdevan.faceim.service.login.LoginApiService;
import com.valdevan.faceim.service.socket.SocketService;
import com.valdevan.faceim.service.socket.listener.IClientStateListener;
import com.valdevan.faceim.service.storage.StorageService;
import com.valdevan.faceim.style.dialog.ConfirmDialog;
import com.valdevan.faceim.wxapi.WXLogin;
import com.tencent.mmkv.MMKV;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import retrofit2.HttpException;

public class LoginServiceImpl implements ILoginApiService {

    /**
     * Null until the first getHttpService call, then reused for the life of this object.
     */
    private IHttpService httpService;

    private IHttpService getHttpService() {
        if (httpService == null)
            httpService = RetrofitManager.getInstance().createService(IHttpService.class);
        return httpService;
    }

    @Nullable
    @Override
    public User getCurrentUser() {
        // Returns null when nothing is stored. Otherwise it builds a fresh User, and the user id
        // and its set flag go through setters because the constructor does not take them.
        UserInfo userInfo = DataRepository.getInstance().getLastLoginUser();
        User user = null;
        if (userInfo != null) {
            user = new User(userInfo.getUid(),userInfo.getToken(), userInfo.getNickname(), userInfo.getGender(),userInfo.getNewUser(),userInfo.getAvtUrl(),userInfo.getBind_faceid());
            user.setIsUserIdSet(userInfo.getIsUserIdSetted());
            user.setUserId(userInfo.getUserId());
        }
        return user;
    }

    /**
     * Copies the profile fields from the given user onto the stored record and returns whether the
     * update succeeded. Uid and token are not copied. Returns false when nothing is stored.
     */
    @Override
    public boolean updateCurrentUser(User user) {
        UserInfo userInfo = DataRepository.getInstance().getLastLoginUser();
        if (userInfo != null) {
            userInfo.setNickname(user.getNickName());
            userInfo.setGender(user.getGender());
            userInfo.setNewUser(user.getNewUser());
            userInfo.setAvtUrl(user.getAvtUrl());
            userInfo.setUserId(user.getUserId());
            userInfo.setIsUserIdSetted(user.isUserIdSet());
            userInfo.setBind_faceid(user.getBindFaceid());
            return DataRepository.getInstance().updateUser(userInfo);
        }
        return false;
    }

    /**
     * Always returns false. The real outcome arrives through resultCallback, which runs inside the
     * SocketService context callback.
     */
    @SuppressLint("CheckResult")
    @Override
    public boolean logout(boolean force, OnLogoutResultListener resultCallback) {
        Observable<HttpResponse<Object>> httpResponseObservable;
        // Builds the request eagerly, with an empty Object serialized as the body. It is a cold
        // Observable, so nothing is sent unless the non-force branch subscribes: I/O on a
        // background thread, callbacks on the main thread.
        httpResponseObservable = getHttpService().logout(RetrofitUtil.toJsonBody(new Object()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        Observable<HttpResponse<Object>> finalHttpResponseObservable = httpResponseObservable;
        SocketService.getInstance().runOnContext(ContextService.getApplication(), () -> {
                    // Force mode makes no server call and does not clear the session. It only
                    // turns off debug mode and reports success, so the caller must clear local
                    // state itself, as forceRelogin does.
                    if (force) {
                        ContextService.setDebugMode(false);
                        resultCallback.onLogoutResult(true);
                        return;
                    }

                    finalHttpResponseObservable.subscribe(new BaseSubscriber<Object>() {
                        @Override
                        public void onNext(Object object) {
                            super.onNext(object);
                            logoutAndNotify(resultCallback);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // An HttpException means the server answered with an error status, so
                            // the user stays logged in and failure is reported. Any other error,
                            // such as a network failure, still logs out locally and reports
                            // success.
                            if (e instanceof HttpException) {
                                resultCallback.onLogoutResult(false);
                            }
                            else {
                                logoutAndNotify(resultCallback);
                            }
                        }

                        @Override
                        public void onComplete() {
                            super.onComplete();
                            // RxJava never calls onComplete after onError, so debug mode is
                            // switched off here only on the success path.
                            ContextService.setDebugMode(false);
                        }

                        @Override
                        protected void handleErrorCode(int errorCode, int clientCode) {
                        }
                    });
                }
        );
        return false;
    }

    /**
     * Local state is wiped before LoginActivity starts, so the new screen never sees the old user.
     * The listener hears success last.
     */
    private void logoutAndNotify(OnLogoutResultListener listener) {
        clearSession();
        startLoginActivity(ContextService.getApplication());
        listener.onLogoutResult(true);
    }

    @Override
    public void clearSession() {
        // Tears down every piece of per-user state: the CV engine, the stored user, the slave game
        // state if that service exists, the QQ login, the Retrofit client setup and the entry
        // state.
        CvService.getInstance().release();
        UserInfo userInfo = DataRepository.getInstance().getLastLoginUser();
        if (userInfo != null) {
            // Both the database row and the repository's cached copy are dropped.
            AbstractLoginDataBase.getInstance().userDao().delete(userInfo);
            DataRepository.getInstance().setCachedUser(null);
        }

        SlaveGameService slaveGameService = SlaveGameService.getInstance();
        if (slaveGameService != null) {
            slaveGameService.clear();
        }

        QQLogin.getInstance().logout();

        RetrofitManager.getInstance().reset();

        EntryService.getInstance().getEntryState().reset();
    }

    /**
     * Bound to the main looper when this object is constructed, so work posted to it runs on the
     * UI thread from any caller thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void listenForKickout(Context context) {
        // State 7 maps to loggedInElsewhere = true and the "logged in on another device" message.
        // State 8 maps to false and the "session expired" message. All other states are ignored.
        IClientStateListener clientStateListener = clientState -> {
            //其他手机登录或者token过期
            if (clientState == 7 || clientState == 8) {
                // Posted to the main looper because the foreground check and the dialog in
                // forceRelogin need the main thread.
                mainHandler.post(() -> {
                    boolean isForeground = LifecycleService.getInstance().isForeground();
                    if (isForeground) {
                        forceRelogin(context, clientState == 7);
                    }
                    else {
                        // In the background no dialog is shown. A kicked flag and the raw state (7
                        // or 8) are saved in MMKV instead, and forceRelogin later resets the flag
                        // to false.
                        MMKV mmkv = MMKV.defaultMMKV();
                        mmkv.putBoolean("key_is_kicked", true);
                        mmkv.putInt("key_is_kicked_reason", clientState);
                    }
                });
            }
        };

        // Each call registers one more listener, so calling this twice makes one kick-out event
        // trigger the handling twice.
        SocketService.getInstance().addClientStateListener(clientStateListener);
    }

    @Override
    public void forceRelogin(Context context, boolean loggedInElsewhere) {
        // Asks for a logout with force = true. The callback ignores the success value and always
        // clears the session.
        LoginApiService.getInstance().logout(true, (success) -> {
            Activity focusActivity = ActivityManager.getInstance().getTopActivity();
            // A missing, finishing or destroyed top activity cannot host a dialog, so this path
            // skips the dialog and goes straight to the login screen.
            boolean needCheckFocusActivity = focusActivity == null || focusActivity.isFinishing() || focusActivity.isDestroyed();
            if (needCheckFocusActivity) {
                Log.i("APP_IM", "onInvalidSession but focusActivity is null");
                clearSession();
                startLoginActivity(context);
                return;
            }
            // The session is already cleared before the dialog appears. The dialog cannot be
            // cancelled, so its confirm button, which opens LoginActivity, is the only way
            // forward.
            clearSession();
            ConfirmDialog confirmDialog = new ConfirmDialog(focusActivity, false);
            confirmDialog.setContent(loggedInElsewhere ? "你的账号已在其它设备登录" : "登录已失效,请重新登录");
            confirmDialog.setCancelable(false);
            confirmDialog.setOnConfirmListener(() -> {
                confirmDialog.dismiss();
                startLoginActivity(context);
            });
            // A failure to show the dialog is only printed. The rest of the callback still runs,
            // including resetting the kicked flag.
            try {
                confirmDialog.show();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            confirmDialog.setSingleButtonMode();
            MMKV.defaultMMKV().putBoolean("key_is_kicked", false);
        });
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is required because this may be given the Application context, from
     * which Android refuses a plain startActivity. Other activities are finished afterwards, so
     * only LoginActivity remains.
     */
    private void startLoginActivity(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        ActivityManager.getInstance().finishAllExcept(LoginActivity.class);
    }

    @Override
    public void shareUrlToWx(Context context, String channel, String url, int iconRes, String title, String summary) {
        WXLogin.getInstance().shareWebpageWithThumbnail(context, channel, url, iconRes, title, summary);
    }

    @Override
    public void shareUrlToQQ(Activity activity, String channel, String url, int iconRes, String title, String summary) {
        QQLogin.getInstance().shareUrlToQQ(activity, channel, url, iconRes, title, summary);
    }

    @Override
    public String buildInviteUrl() {
        User loginInfo = LoginApiService.getInstance().getCurrentUser();
        // The MMKV base is returned unchanged when there is no logged-in user. Otherwise "?" is
        // always appended, so the base must carry no query string. Example: user id 42 and
        // nickname "A B" give base?uid=42&nickname=A+B&figure_url=<encoded avatar>.
        String url = MMKV.defaultMMKV().decodeString("url_share_invite");
        if (loginInfo != null) {
            url = url + "?uid=" + loginInfo.getUserId();
            url = url + "&nickname=" + encode(loginInfo.getNickName());
            url = url + "&figure_url=" + encode(loginInfo.getAvtUrl());
        }
        return url;
    }

    /**
     * Uses getUid, not getUserId as the invite URL does. price is sent as both price and
     * buy_price, and role_img is always empty.
     */
    @Override
    public String buildFlauntShareUrl(String price, String ownerNickname) {
        User loginInfo = LoginApiService.getInstance().getCurrentUser();
        String url = MMKV.defaultMMKV().decodeString("url_share_flaunt");
        if (loginInfo != null) {
            url = url + "?uid=" + loginInfo.getUid();
            url = url + "&nickname=" + encode(loginInfo.getNickName());
            url = url + "&figure_url=" + encode(loginInfo.getAvtUrl());
            // The price goes in raw, while the nickname, avatar and owner are URL-encoded.
            url = url + "&price=" + price;
            url = url + "&owner=" + encode(ownerNickname);
            url = url + "&buy_price=" + price;
            url = url + "&role_img=";
        }
        return url;
    }

    @Override
    public void saveVideoToAlbum(Context context, String videoPath, String message) {
        // The nanoTime suffix gives each save its own file name inside the public DCIM folder.
        File picturesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        String videoName = "video_" + System.nanoTime() + ".mp4";
        // A one-shot stream carrying videoPath. The file is moved on an I/O thread, then scanning
        // and the dialog run on the main thread. If the move throws, the main-thread step is
        // skipped and onError shows a failure toast.
        Observable.create(emitter -> {
            emitter.onNext(videoPath);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .doOnNext(path -> {
                    //保存视频
                    StorageService.getInstance().renameFile(videoPath, picturesDir.getAbsolutePath(), videoName);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(s -> {
                    // The media scanner broadcast makes the moved file show up in gallery apps at
                    // its new DCIM path.
                    context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            Uri.fromFile(new File(picturesDir, videoName))));
                    ConfirmDialog confirmDialog = new ConfirmDialog(context, false);
                    confirmDialog.setContent(message);
                    confirmDialog.setCancelable(false);
                    confirmDialog.setOnConfirmListener(confirmDialog::dismiss);
                    confirmDialog.show();
                    confirmDialog.setSingleButtonMode();
                }).subscribe(new BaseSubscriber<Object>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                ToastUtil.showToast(context, "分享失败");
            }
        });

    }

    @Override
    public void shareImageToWx(Context context, String imagePath, boolean timeline) {
        WXLogin.getInstance().shareImage(context, imagePath, timeline);
    }

    @Override
    public void shareImageToQQ(Activity activity, String imagePath, boolean toQzone) {
        QQLogin.getInstance().shareImageToQQ(activity, imagePath, toQzone);
    }

    // The names other modules call; each hands on to the declared member above.
    @Override
    public String getInviteLink() {
        return buildInviteUrl();
    }

    @Override
    public void share(Context context, String type, String content, int imageRes, String title, String description) {
        shareUrlToWx(context, type, content, imageRes, title, description);
    }

    @Override
    public void share(Activity activity, String type, String content, int imageRes, String title, String description) {
        shareUrlToQQ(activity, type, content, imageRes, title, description);
    }

    @Override
    public void shareLocalImage(Activity activity, String imagePath, String text) {
        saveVideoToAlbum(activity, imagePath, text);
    }

    @Override
    public String getSlaveShareTitle(String price, String nickName) {
        return buildFlauntShareUrl(price, nickName);
    }

    private String encode(String str) {
        try {
            // Encoding with UTF-8, which every Java platform supports, spaces become "+". The
            // catch returns the input unencoded.
            return URLEncoder.encode(str, "utf-8");
        }
        catch (UnsupportedEncodingException e) {
            return str;
        }
    }
}
