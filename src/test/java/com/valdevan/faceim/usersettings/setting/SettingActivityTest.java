/*
 * From SettingActivity, About must start AboutActivity and logout must go through a confirmation
 * dialog. Pressing the dialog's OK button must leave LoginApiService with no current user and the
 * server account with a null token. LoginActivity must be the next activity started.
 */
package com.valdevan.faceim.usersettings.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.valdevan.faceim.loginmodel.LoginTestEnv;
import com.valdevan.faceim.loginmodel.login.LoginActivity;
import com.valdevan.faceim.service.im.user.User;
import com.valdevan.faceim.service.login.LoginApiService;
import com.valdevan.faceim.stubs.server.StandInServers;
import com.valdevan.faceim.usersettings.AboutActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Settings opens About, and a confirmed logout signs out on the server, clears the
 * session and opens the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @After
    public void tearDown() {
        LoginTestEnv.uninstall();
    }

    @Test
    public void aboutThenConfirmedLogout() {
        LoginTestEnv.install();
        User user = LoginTestEnv.login("13800000010");
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();

        activity.onAboutUsClicked(null);
        assertEquals(AboutActivity.class.getName(), LoginTestEnv.nextStarted().getComponent().getClassName());

        activity.onLogoutClick(null);
        // The logout click shows the confirm dialog; its OK button id comes from the style
        // module's R, not from usersettings' R.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(com.valdevan.faceim.style.R.id.btn_edit_dialog_ok).performClick();

        // Logout completes after the click returns, so the test polls for the cleared current user
        // before it checks the server token and the login screen.
        assertTrue(LoginTestEnv.await(() -> LoginApiService.getInstance().getCurrentUser() == null));
        assertNull(StandInServers.state().account(user.getUid()).token);
        assertEquals(LoginActivity.class.getName(), LoginTestEnv.nextStarted().getComponent().getClassName());
    }
}
