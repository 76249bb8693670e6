/*
 * Module hook for the login feature. onCreate opens the login database and installs
 * LoginServiceImpl as the delegate behind LoginApiService, and every other lifecycle hook is
 * empty.
 */
package com.valdevan.faceim.loginmodel.login;

import android.content.Context;
import android.support.annotation.Keep;

import com.valdevan.faceim.loginmodel.relation.service.LoginServiceImpl;
import com.valdevan.faceim.service.component.IComponent;
import com.valdevan.faceim.service.login.LoginApiService;

@Keep
public class LoginComponent implements IComponent {
    @Override
    public void attachBaseContext(Context context) {

    }

    @Override
    public void onCreate(Context context) {
        AbstractLoginDataBase.createInstance(context);
        LoginApiService.getInstance().setDelegate(new LoginServiceImpl());
    }

    @Override
    public void onUserLogin() {

    }

    @Override
    public void onUserLogout() {

    }

    @Override
    public void onTerminate() {

    }
}
