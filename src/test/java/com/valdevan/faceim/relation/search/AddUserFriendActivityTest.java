/*
 * Drives AddUserFriendActivity's invite buttons for a logged-in user, with a QQ package registered
 * in Robolectric's package manager. WeChat is tapped first without being installed and again after
 * LoginTestEnv.installWeChat. Each started intent is taken from LoginTestEnv.nextStarted and
 * checked for its target package and share payload.
 */
package com.valdevan.faceim.relation.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;

import com.tencent.tauth.Tencent;
import com.valdevan.faceim.loginmodel.LoginTestEnv;
import com.valdevan.faceim.relation.R;
import com.valdevan.faceim.service.im.user.User;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * The add-friend hub invites by WeChat (absent: its toast) and by WeChat and QQ with the
 * user's invite link and the share image, in the start command's graphics mode.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddUserFriendActivityTest {

    @After
    public void tearDown() {
        LoginTestEnv.uninstall();
    }

    @Test
    public void invitesByWeChatAndQqWithTheInviteLink() throws Exception {
        LoginTestEnv.install();
        User user = LoginTestEnv.login("13800000011");
        // A PackageInfo that carries only QQ's package name is enough for the package manager to
        // list QQ as installed.
        PackageInfo qq = new PackageInfo();
        qq.packageName = Tencent.QQ_PACKAGE;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
        AddUserFriendActivity activity = Robolectric.buildActivity(AddUserFriendActivity.class).setup().get();

        activity.findViewById(R.id.wechat_add).performClick();
        // With WeChat absent, the tap shows the wx_not_install toast, which comes from the login
        // module's resources rather than this module's.
        assertEquals(activity.getString(com.valdevan.faceim.loginmodel.R.string.wx_not_install), ShadowToast.getTextOfLatestToast());
        LoginTestEnv.installWeChat();
        activity.findViewById(R.id.wechat_add).performClick();
        Intent wechat = LoginTestEnv.nextStarted();
        assertEquals("com.tencent.mm", wechat.getComponent().getPackageName());
        // A non-empty _wxobject_thumbdata extra shows that the share image was encoded into the
        // WeChat request.
        assertTrue(wechat.getByteArrayExtra("_wxobject_thumbdata").length > 0);

        activity.findViewById(R.id.qq_add).performClick();
        Intent intent = LoginTestEnv.nextStarted();
        assertEquals(Tencent.QQ_PACKAGE, intent.getPackage());
        // A req_type of 1, plus a targetUrl containing ?uid= followed by the user's ID, shows that
        // the QQ share carries the invite link.
        assertEquals(1, intent.getIntExtra("req_type", 0));
        assertTrue(intent.getStringExtra("targetUrl").contains("?uid=" + user.getUserId()));
        // The title is the share_invite_title format filled with the user's nickname, and
        // imageLocalUrl must point to a non-empty file written for the share.
        assertEquals(activity.getString(R.string.share_invite_title, user.getNickName()), intent.getStringExtra("title"));
        assertTrue(new File(intent.getStringExtra("imageLocalUrl")).length() > 0);
    }
}
