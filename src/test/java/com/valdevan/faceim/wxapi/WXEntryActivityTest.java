/*
 * Calls LoginPresenter.loginWithWeixin twice. Before LoginTestEnv.installWeChat it must show the
 * wx_not_install toast, and after it the call goes ahead. The test then builds the intent the
 * WeChat app would deliver: a SendAuth.Resp with errCode 0 and code "wxcode7" written into a
 * bundle, plus the _mmessage and _wxapi extras. WXEntryActivity is created with that intent and
 * must finish at once. The login must then complete, and the server must have recorded a login
 * under "wx:wxcode7".
 */
package com.valdevan.faceim.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.valdevan.faceim.loginmodel.LoginTestEnv;
import com.valdevan.faceim.loginmodel.R;
import com.valdevan.faceim.loginmodel.login.LoginPresenter;
import com.valdevan.faceim.loginmodel.login.LoginView;
import com.valdevan.faceim.service.login.LoginApiService;
import com.valdevan.faceim.stubs.server.StandInServers;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Without WeChat the login shows "not installed"; with it, the auth response WeChat sends to
 * WXEntryActivity logs in through auth/v1/wx_login.
 */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    @After
    public void tearDown() {
        LoginTestEnv.uninstall();
    }

    @Test
    public void notInstalledThenAuthResponseLogsIn() throws Exception {
        LoginTestEnv.install();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LoginPresenter presenter = new LoginPresenter(host, new LoginView(host), LoginTestEnv.LOADING);
        presenter.loginWithWeixin();
        assertEquals(host.getString(R.string.wx_not_install), ShadowToast.getTextOfLatestToast());

        LoginTestEnv.installWeChat();
        presenter.loginWithWeixin();

        SendAuth.Resp resp = new SendAuth.Resp();
        // errCode 0 and code "wxcode7" make up the response; the code is what must later appear in
        // the server's recorded login.
        resp.errCode = 0;
        resp.code = "wxcode7";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        String content = "weixin://sendresp";
        int sdkVersion = 0x27000D00;
        // The content, sdkVersion and package passed to the checksum call are the same values put
        // into the _mmessage_content, _mmessage_sdkVersion and _mmessage_appPackage extras.
        Intent intent = new Intent(host, WXEntryActivity.class).putExtras(bundle)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdkVersion)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdkVersion, "com.tencent.mm"))
                .putExtra("_wxapi_command_type", ConstantsAPI.COMMAND_SENDAUTH);
        // Only create() runs, so the isFinishing check that follows shows the activity finishes
        // during onCreate.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, intent).create().get();

        assertTrue(entry.isFinishing());
        assertTrue(LoginTestEnv.await(() -> LoginApiService.getInstance().getCurrentUser() != null));
        assertTrue(StandInServers.state().hasLogin("wx:wxcode7"));
    }
}
