/*
 * Drives the three login paths. QQ and WeChat first get credentials from their SDK wrappers and
 * then send them to the server, while phone login sends the number and verification code directly.
 * Each request runs on an IO thread and reports back on the main thread through a BaseSubscriber
 * that shares the activity's loading view. A successful response reaches handleLoginResponse,
 * which stores the uid, sets request headers, saves the user to the database and cache, saves
 * settings, runs the post-login dependencies and finally notifies the view on the main thread.
 */
package com.valdevan.faceim.loginmodel.login;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.valdevan.faceim.context.async.BaseSubscriber;
import com.valdevan.faceim.context.protocol.ILoadingView;
import com.valdevan.faceim.loginmodel.R;
import com.valdevan.faceim.loginmodel.login.entity.LoginResponse;
import com.valdevan.faceim.loginmodel.login.entity.UserInfo;
import com.valdevan.faceim.loginmodel.login.qq.QQLogin;
import com.valdevan.faceim.loginmodel.login.qq.bean.QQLoginInfo;
import com.valdevan.faceim.loginmodel.relation.service.IHttpService;
import com.valdevan.faceim.service.context.ContextService;
import com.valdevan.faceim.service.entry.EntryService;
import com.valdevan.faceim.service.httpjson.HttpResponse;
import com.valdevan.faceim.service.httpjson.RetrofitManager;
import com.valdevan.faceim.service.httpjson.RetrofitUtil;
import com.valdevan.faceim.service.log.Log;
import com.valdevan.faceim.service.sharedpreferences.SharedPreferencesService;
import com.valdevan.faceim.service.statistics.StatisticsService;
import com.valdevan.faceim.service.threadpool.ThreadPoolService;
import com.valdevan.faceim.wxapi.WXLogin;
import com.valdevan.faceim.wxapi.bean.WeChatLoginReq;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

/**
 * 规定loginPresenter和loginView的接口的实现
 */
public class LoginPresenter implements LoginContract.ILoginPresenter {
    private static final String TAG = "Login";

    private Context mContext;

    private IHttpService httpService;
    private ILoadingView loadingView;
    private LoginContract.ILoginView loginView;

    public LoginPresenter(Context context, LoginContract.ILoginView loginView, ILoadingView loadingView) {
        this.mContext = context;
        this.loginView = loginView;
        this.loadingView = loadingView;
        // The Retrofit service is created once per presenter and reused by all three login calls.
        this.httpService = RetrofitManager.getInstance().createService(IHttpService.class);
    }
    /**
     *  QQ登录
     **/
    @Override
    public void loginWithQQ() {
        loginQQ(false);
        StatisticsService.getInstance().track("login_page_click_qq_login_btn");
    }

    /**
     *  QQ登录
     **/
    @Override
    public void loginQQ(boolean isRefreshToken) {
        // QQLogin reports through one of three callbacks. Success triggers the server login, while
        // cancel and SDK failure go straight to the view without any network request.
        QQLogin.getInstance().login(mContext, isRefreshToken, new QQLogin.ILoginCallback() {
            @Override
            public void onSuccess(String openid, String token, String pf) {
                httpService.loginByQq(RetrofitUtil.toJsonBody(new QQLoginInfo(openid, token, pf)))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseSubscriber<HttpResponse<LoginResponse>>(mContext, loadingView) {
                    @Override
                    public void onNext(HttpResponse<LoginResponse> response) {
                        super.onNext(response);
                        LoginPresenter.this.handleLoginResponse(response);
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        // A request error reports code 0, whereas onFailure forwards the SDK's own
                        // code. LoginView shows the same toast in both cases.
                        loginView.showLoginError(0);
                    }
                });
            }

            @Override
            public void onCancel() {
                loginView.onLoginCancel();
            }

            @Override
            public void onFailure(int code) {
                loginView.showLoginError(code);
            }
        });
    }

    /**
     * Expects getData, getConfig, getOther, getRemind and getPrivacy all to be non-null. A
     * response missing any of them throws, either here or later on the pool thread.
     */
    private void handleLoginResponse(HttpResponse<LoginResponse> response) {
        LoginResponse loginResponse = response.getData();
        final long uid = loginResponse.getUid();
        // The uid is written to preferences on the calling thread before any background work
        // starts, so it is stored even if a later step fails.
        SharedPreferencesService.getInstance().putLong("local_uid", uid);

        final String token = loginResponse.getToken();
        // Copies the flag from the nested config onto the response before it is saved, because the
        // saved user row has its own isUserIdSetted column.
        loginResponse.setIsUserIdSetted(loginResponse.getConfig().getOther().getIsUserIdSetted());
        // The remaining work runs on the thread pool. The order matters: headers are set before
        // the dependency graph runs, and the user is inserted and cached before the view hears of
        // success.
        ThreadPoolService.getInstance().execute(() -> {
            RetrofitManager.getInstance().setHeader(String.valueOf(uid), token);
            AbstractLoginDataBase.getInstance().userDao().insert(loginResponse);
            DataRepository.getInstance().setCachedUser(loginResponse);
            loginResponse.getConfig().getRemind().save(mContext);
            loginResponse.getConfig().getPrivacy().save(mContext);
            // Runs the login graph (sign, socket, IM, game) on EntryService's executor, then hands off
            // to the main looper, because the loading view and login view must be touched on the UI
            // thread.
            EntryService.getInstance().getLoginDependency().execute(() -> new Handler(Looper.getMainLooper()).post(() -> {
                loadingView.hide();
                // The loading view is hidden only at this point, after the whole dependency chain
                // has finished.
                loginView.onLoginSuccess(response.getData());
            }));
        });
    }

    /**
     *  微信登录
     **/
    @Override
    public void loginWithWeixin() {
        StatisticsService.getInstance().track("login_page_click_weixin_login_btn");
        // WXLogin yields one of three outcomes: a token that is exchanged with the server, WeChat
        // not being installed, or an SDK error code.
        WXLogin.getInstance().login(mContext, new WXLogin.ILoginCallback() {
            @Override
            public void onSuccess(String token) {
                httpService.loginByWx(RetrofitUtil.toJsonBody(new WeChatLoginReq(token)))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseSubscriber<HttpResponse<LoginResponse>>(mContext, loadingView) {
                    @Override
                    public void onNext(HttpResponse<LoginResponse> response) {
                        super.onNext(response);
                        Log.i(TAG, response.toString());
                        LoginPresenter.this.handleLoginResponse(response);
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        // A request error here shows showLoginFailed, whereas the QQ path uses
                        // showLoginError(0). Both display the same toast text.
                        loginView.showLoginFailed();
                    }
                });
            }

            @Override
            public void onNotInstalled() {
                loginView.showWxNotInstalled();
            }

            @Override
            public void onFailure(int code) {
                loginView.showWxLoginError(code);
            }
        });
    }

    @Override
    public void loginByPhoneCode(String phone, String code) {
        HashMap<String, Object> params = new HashMap<>(3);
        params.put("phone", phone);
        // The country code is fixed at 86 for every phone login sent from here.
        params.put("country_code", "86");
        params.put("verify_code", code);
        httpService.loginByPhone(RetrofitUtil.toJsonBody(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<HttpResponse<LoginResponse>>(mContext, loadingView) {
            // Server codes for a wrong verification code and an invalid one. Each gets its own
            // toast, and any other server code falls through to the generic failure.
            private static final int CODE_NOT_CORRECT = 10402;
            private static final int CODE_INVALID = 10406;

            // One map per request, shared by both outcomes. Its "result" entry is true on success
            // and false on a server error, and is logged under verifycode_page_result.
            HashMap<String, Object> resultParams = new HashMap<>(1);
            @Override
            public void onNext(HttpResponse<LoginResponse> response) {
                super.onNext(response);
                handleLoginResponse(response);
                resultParams.put("result", true);
                StatisticsService.getInstance().logEventObject("verifycode_page_result", resultParams, new int[]{2});
            }

            @Override
            public void onServerError(int state, int code) {
                super.onServerError(state, code);
                resultParams.put("result", false);
                StatisticsService.getInstance().logEventObject("verifycode_page_result", resultParams, new int[]{2});
                if (code == CODE_NOT_CORRECT) {
                    // The application context backs the toast, so showing it does not depend on
                    // the activity still being alive.
                    Toast.makeText(ContextService.getApplication(),
                            R.string.code_not_correct,
                            Toast.LENGTH_SHORT).show();
                } else if (code == CODE_INVALID) {
                    Toast.makeText(ContextService.getApplication(),
                            R.string.code_invalid,
                            Toast.LENGTH_SHORT).show();
                } else {
                    loginView.showLoginFailed();
                }
            }
        });
    }

    @Override
    public void onUserInfoChanged(UserInfo result) {

    }
}
