/*
 * Starts the QQ flow from a LoginPresenter on a bare host Activity and builds QQLoginActivity from
 * the intent the host launched for a result. The test answers QQ's authorization request by hand,
 * passing a JSON response through receiveResult. It then checks that the intermediate activity
 * finishes, that a user becomes current, and that the server state records a login for the QQ
 * openid.
 */
package com.valdevan.faceim.loginmodel.login.qq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.tencent.tauth.Tencent;
import com.valdevan.faceim.loginmodel.LoginTestEnv;
import com.valdevan.faceim.loginmodel.login.LoginPresenter;
import com.valdevan.faceim.loginmodel.login.LoginView;
import com.valdevan.faceim.service.login.LoginApiService;
import com.valdevan.faceim.stubs.server.StandInServers;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * QQ login goes through QQLoginActivity, which asks QQ for authorization; QQ's answer logs in
 * through auth/v1/qq_login and the intermediate screen closes.
 */
@RunWith(RobolectricTestRunner.class)
public class QQLoginActivityTest {

    @After
    public void tearDown() {
        LoginTestEnv.uninstall();
    }

    @Test
    public void qqAnswerLogsIn() {
        LoginTestEnv.install();
        // A plain Activity is used as the host so that shadowOf can record what the presenter
        // starts from it.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new LoginPresenter(host, new LoginView(host), LoginTestEnv.LOADING).loginWithQQ();
        // getNextStartedActivityForResult removes and returns the oldest pending start, which here
        // is the request made by loginWithQQ.
        Intent toLogin = shadowOf(host).getNextStartedActivityForResult().intent;
        QQLoginActivity activity = Robolectric.buildActivity(QQLoginActivity.class, toLogin).setup().get();

        ShadowActivity.IntentForResult toQq = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Tencent.QQ_PACKAGE, toQq.intent.getPackage());
        // The answer carries ret 0 plus openid, access_token, pf and expires_in under
        // KEY_RESPONSE; its openid is what the server state is checked against below.
        Intent answer = new Intent().putExtra(Tencent.KEY_RESPONSE,
                "{\"ret\":0,\"openid\":\"QQOPEN1\",\"access_token\":\"at1\",\"pf\":\"desktop_m_qq\",\"expires_in\":7776000}");
        // receiveResult delivers RESULT_OK and the answer to the activity for the request that
        // matches toQq.intent.
        shadowOf(activity).receiveResult(toQq.intent, Activity.RESULT_OK, answer);

        // Finishing is checked at once, while the login itself is awaited because it completes
        // later.
        assertTrue(activity.isFinishing());
        assertTrue(LoginTestEnv.await(() -> LoginApiService.getInstance().getCurrentUser() != null));
        // The recorded login key is the prefix qq: joined with the openid sent in the answer.
        assertTrue(StandInServers.state().hasLogin("qq:QQOPEN1"));
    }
}
