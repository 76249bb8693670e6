/*
 * Implements the login view callbacks on top of an Activity. Failures become toasts, several
 * callbacks do nothing, and a successful login routes the user onward. A user whose bind_faceid is
 * 1 goes to GuideActivity and is tagged "reg", while anyone else goes to "/app/main" and is tagged
 * "login". Both paths then start the CV service and report the user and the login event.
 */
package com.valdevan.faceim.loginmodel.login;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.valdevan.faceim.loginmodel.R;
import com.valdevan.faceim.loginmodel.login.entity.UserInfo;
import com.valdevan.faceim.loginmodel.login.scan.GuideActivity;
import com.valdevan.faceim.service.cv.CvService;
import com.valdevan.faceim.service.login.LoginApiService;
import com.valdevan.faceim.service.statistics.StatisticsService;

import java.util.HashMap;
import java.util.Map;

public class LoginView implements LoginContract.ILoginView {
    private static final int LOGIN_TYPE = 1;

    private Activity activity;

    public LoginView(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void showLoginError(int errorCode) {
        // The error code is not shown, so every login error displays the same toast.
        Toast.makeText(activity, R.string.login_fail, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onLoginCancel() {
    }

    @Override
    public void showWxNotInstalled() {
        Toast.makeText(activity, R.string.wx_not_install, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showWxLoginError(int errorCode) {

    }

    @Override
    public void showLoginFailed() {
        Toast.makeText(activity, R.string.login_fail, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onLoginSuccess(UserInfo result) {
        Map<String, String> params = new HashMap<>(1);
        // A bind_faceid of 1 opens GuideActivity. A value of 0, any other value, or a null result
        // takes the "/app/main" branch instead.
        if (result != null && result.getBind_faceid() == 1) {
            activity.startActivity(new Intent(activity ,GuideActivity.class));
            activity.finish();
            params.put("from", "reg");
        } else {
            // The activity finishes only in onArrival, after the router reaches its target, so a
            // route that is not found leaves the login screen open.
            ARouter.getInstance().build("/app/main").navigation(activity, new NavCallback() {
                @Override
                public void onArrival(Postcard postcard) {
                    activity.finish();
                }
            });
            params.put("from", "login");
        }
        CvService.getInstance().start();
        // The user is read from LoginApiService, not taken from the result passed in.
        StatisticsService.getInstance().reportUser(LoginApiService.getInstance().getCurrentUser());
        StatisticsService.getInstance().logEvent("login_succ", params, new int[]{2});
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }
}
