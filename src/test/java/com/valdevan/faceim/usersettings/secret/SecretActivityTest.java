/*
 * Drives SecretActivity's "group" privacy switch against the account flags held in the server
 * state. The first test turns the switch off. It waits until both the server flag
 * privacy.pic_create_group and the activity's private policyConfig read 0, then pauses the
 * activity. A new PolicyConfig and a second SecretActivity must then both see the switch off. The
 * second test removes the flag so that the change is refused and expects the update_fail toast
 * with the switch still on. It then restores the flag and shows that the next tap goes through.
 */
package com.valdevan.faceim.usersettings.secret;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valdevan.faceim.loginmodel.LoginTestEnv;
import com.valdevan.faceim.service.im.user.User;
import com.valdevan.faceim.service.settings.entity.PolicyConfig;
import com.valdevan.faceim.stubs.server.StandInServers;
import com.valdevan.faceim.usersettings.R;
import com.valdevan.faceim.usersettings.widget.SettingItemView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

/**
 * Switching off the privacy "group" switch sets privacy.pic_create_group through
 * base/v1/set_user_flag and is kept for the next visit; a refused change puts the switch back.
 */
@RunWith(RobolectricTestRunner.class)
public class SecretActivityTest {

    @After
    public void tearDown() {
        LoginTestEnv.uninstall();
    }

    @Test
    public void groupSwitchIsStoredOnServerAndKept() {
        LoginTestEnv.install();
        User me = LoginTestEnv.login("13800000023");
        // This is the account's live map, so the test can both read and change the flags the
        // server holds.
        Map<String, Integer> flags = StandInServers.state().account(me.getUid()).flags;
        ActivityController<SecretActivity> controller = Robolectric.buildActivity(SecretActivity.class).setup();
        SettingItemView group = controller.get().findViewById(R.id.switch_group);
        // The switch starts on after login, so the tap below turns it off.
        assertTrue(group.isChecked());

        // The tap goes to the first child view of SettingItemView rather than to the item itself.
        group.getChildAt(0).performClick();
        // The screen applies the switch once the server's answer reaches the main thread.
        assertTrue(LoginTestEnv.await(() -> flags.get("privacy.pic_create_group") == 0 && ReflectionHelpers
                .<PolicyConfig>getField(controller.get(), "policyConfig").getPicCreateGroup() == 0));
        // pause() takes the activity through onPause before the stored setting is read back from a
        // new PolicyConfig.
        controller.pause();

        assertEquals(0, new PolicyConfig(RuntimeEnvironment.getApplication()).getPicCreateGroup());
        SecretActivity again = Robolectric.buildActivity(SecretActivity.class).setup().get();
        assertTrue(!((SettingItemView) again.findViewById(R.id.switch_group)).isChecked());
    }

    @Test
    public void refusedSwitchGoesBackAndTheNextTapTurnsItOff() {
        LoginTestEnv.install();
        User me = LoginTestEnv.login("13800000069");
        Map<String, Integer> flags = StandInServers.state().account(me.getUid()).flags;
        SecretActivity activity = Robolectric.buildActivity(SecretActivity.class).setup().get();
        SettingItemView group = activity.findViewById(R.id.switch_group);
        // The server refuses a flag it doesn't know.
        flags.remove("privacy.pic_create_group");

        // With the flag gone, this tap is the request the server turns down.
        group.getChildAt(0).performClick();
        String failed = activity.getString(R.string.update_fail);
        // Waiting for the child to be enabled again, as well as for the toast, means the refusal
        // has been fully handled before the switch state is read.
        assertTrue(LoginTestEnv.await(() -> failed.equals(ShadowToast.getTextOfLatestToast())
                && group.getChildAt(0).isEnabled()));
        assertTrue(group.isChecked());

        // Putting the flag back at 1 makes it known again, so the next tap is accepted and sets it
        // to 0.
        flags.put("privacy.pic_create_group", 1);
        group.getChildAt(0).performClick();
        assertTrue(LoginTestEnv.await(() -> flags.get("privacy.pic_create_group") == 0 && !group.isChecked()));
    }
}
