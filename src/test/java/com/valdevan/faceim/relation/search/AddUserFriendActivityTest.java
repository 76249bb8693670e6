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
import org.robolectric.shadows.ShadowToast;

/**
 * B11: the add-friend hub invites by WeChat (absent here: its toast) and by QQ with the user's
 * invite link.
 */
@RunWith(RobolectricTestRunner.class)
public class AddUserFriendActivityTest {

    @After
    public void tearDown() {
        LoginTestEnv.uninstall();
    }

    @Test
    public void invitesByQqWithTheInviteLink() {
        LoginTestEnv.install();
        User user = LoginTestEnv.login("13800000011");
        PackageInfo qq = new PackageInfo();
        qq.packageName = Tencent.QQ_PACKAGE;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
        AddUserFriendActivity activity = Robolectric.buildActivity(AddUserFriendActivity.class).setup().get();

        activity.findViewById(R.id.wechat_add).performClick();
        assertEquals(activity.getString(com.valdevan.faceim.loginmodel.R.string.wx_not_install), ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.qq_add).performClick();
        Intent intent = LoginTestEnv.nextStarted();
        assertEquals(Tencent.QQ_PACKAGE, intent.getPackage());
        assertEquals(1, intent.getIntExtra("req_type", 0));
        assertTrue(intent.getStringExtra("targetUrl").contains("?uid=" + user.getUserId()));
        assertEquals(activity.getString(R.string.share_invite_title, user.getNickName()), intent.getStringExtra("title"));
    }
}
