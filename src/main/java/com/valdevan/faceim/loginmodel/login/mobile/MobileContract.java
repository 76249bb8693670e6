/*
 * Interfaces that connect the phone screens to MobilePresenter: results come back through IView,
 * and each request carries one of four source codes.
 */
package com.valdevan.faceim.loginmodel.login.mobile;

/**
 * contract of mobile model
 */

public interface MobileContract {

    interface IView {
        void onPhoneChecked(String phoneNumber, boolean isNewUser, boolean fromConfirm);
        void onVerifyFailed();
    }

    interface IPresenter {
        int SOURCE_DEFAULT = 0;
        int SOURCE_CONFIRM = 1;
        int SOURCE_RESEND = 2;
        int SOURCE_VOICE = 3;
        void sendVerifyCode(String phoneNumber, int source, boolean fromConfirm);
    }
}
