/*
 * Hosts the QQ authorization flow without a layout of its own. On creation it hands itself and the
 * cache flag to the QQLogin singleton, which either reports a cached session or opens QQ login. It
 * forwards the login result back to QQLogin, which then finishes it.
 */
package com.valdevan.faceim.loginmodel.login.qq;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;

/** qq登录中间界面*/
@Route(path = "/login/qq")
public class QQLoginActivity extends Activity {

    @Autowired(name = "enableCacheSession")
    boolean enableCacheSession;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QQLogin.getInstance().onActivityCreate(this, getIntent().getBooleanExtra("enableCacheSession", false));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        QQLogin.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

}
