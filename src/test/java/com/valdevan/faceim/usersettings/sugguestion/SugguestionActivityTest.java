/*
 * Fills in the content and contact fields of SugguestionActivity, submits them and waits for the
 * activity to finish. It then checks that the first feedback entry recorded on the server has the
 * same content and contact. That entry must also hold the user's uid as text under f1_uid.
 */
package com.valdevan.faceim.usersettings.sugguestion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.valdevan.faceim.loginmodel.LoginTestEnv;
import com.valdevan.faceim.service.im.user.User;
import com.valdevan.faceim.stubs.server.StandInServers;
import com.valdevan.faceim.usersettings.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/**
 * Feedback with content and contact reaches feedback/1/post_message/ with the user's uid.
 */
@RunWith(RobolectricTestRunner.class)
public class SugguestionActivityTest {

    @After
    public void tearDown() {
        LoginTestEnv.uninstall();
    }

    @Test
    public void feedbackIsPosted() {
        LoginTestEnv.install();
        User me = LoginTestEnv.login("13800000026");
        SugguestionActivity activity = Robolectric.buildActivity(SugguestionActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.content)).setText("The scan is slow");
        ((EditText) activity.findViewById(R.id.contact)).setText("me@example.org");

        activity.findViewById(R.id.btn_submit).performClick();

        assertTrue(LoginTestEnv.await(activity::isFinishing));
        // get(0) reads the earliest feedback entry the server recorded.
        Map<String, String> posted = StandInServers.state().feedback().get(0);
        assertEquals("The scan is slow", posted.get("content"));
        assertEquals("me@example.org", posted.get("contact"));
        // The posted fields are strings, so the long uid is compared through String.valueOf.
        assertEquals(String.valueOf(me.getUid()), posted.get("f1_uid"));
    }
}
