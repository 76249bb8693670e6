/*
 * Pairs the presenter interface, which starts phone, QQ and WeChat logins, with the view interface
 * that receives the outcome through error, cancel, WeChat-missing, failure and success callbacks.
 */
package com.valdevan.faceim.loginmodel.login;

import com.valdevan.faceim.context.protocol.IBaseView;
import com.valdevan.faceim.loginmodel.login.entity.UserInfo;

/**
 * 规定loginPresenter和loginView的接口
 */
public interface LoginContract {
    interface ILoginPresenter {
        /**
         * 手机号登录的验证
         */
        void loginByPhoneCode(String phone, String code);
        /**
         * qq登录
         */
        void loginWithQQ();
        /**
         * 微信登录
         */
        void loginWithWeixin();
        /**
         * 用户信息改变
         */
        void onUserInfoChanged(UserInfo result);
        /**
         * qq登录
         */
        void loginQQ(boolean force);

    }

    interface ILoginView extends IBaseView {
        /**
         * 显示登录失败
         */
        void showLoginError(int errorCode);

        void onLoginCancel();
        /**
         * 显示没有安装微信
         */
        void showWxNotInstalled();

        /**
         * Kept separate from showLoginError so WeChat SDK failures can be handled apart from QQ
         * ones.
         */
        void showWxLoginError(int errorCode);

        void showLoginFailed();

        /**
         * LoginPresenter calls this on the main thread, after the user has been saved and the
         * post-login dependencies have run.
         */
        void onLoginSuccess(UserInfo result);
    }
}
