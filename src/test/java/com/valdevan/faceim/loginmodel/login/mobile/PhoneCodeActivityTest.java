/*
 * Starts the code page for a number and types a wrong six-digit code. The test waits for the
 * code_not_correct toast and confirms no user is stored. It then types five digits and then six,
 * waits for a current user, and checks that GuideActivity starts next.
 */
package com.valdevan.faceim.loginmodel.login.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.valdevan.faceim.loginmodel.LoginTestEnv;
import com.valdevan.faceim.loginmodel.R;
import com.valdevan.faceim.loginmodel.login.scan.GuideActivity;
import com.valdevan.faceim.service.login.LoginApiService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Six digits typed on the code page log in through auth/v1/phone_login; a wrong code shows
 * the code's own error and stores no user.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneCodeActivityTest {

    @After
    public void tearDown() {
        LoginTestEnv.uninstall();
    }

    @Test
    public void wrongCodeShowsItsErrorAndGoodCodeLogsIn() {
        LoginTestEnv.install();
        Intent intent = new Intent().putExtra(PhoneCodeActivity.EXTRA_PHONE, "13800000001");
        PhoneCodeActivity activity = Robolectric.buildActivity(PhoneCodeActivity.class, intent).setup().get();
        EditText input = activity.findViewById(R.id.real_edittext);

        // No button is clicked; the test relies on the text change itself to submit the code.
        input.setText("000000");
        String wrong = activity.getString(R.string.code_not_correct);
        // The expected text is read from resources, so the comparison follows whatever string the
        // app defines.
        assertTrue(LoginTestEnv.await(() -> wrong.equals(ShadowToast.getTextOfLatestToast())));
        assertNull(LoginApiService.getInstance().getCurrentUser());

        // The five-digit text is set before the full code, so the page goes through a partial
        // entry before the six-digit one that logs in.
        input.setText("12345");
        input.setText("123456");
        assertTrue(LoginTestEnv.await(() -> LoginApiService.getInstance().getCurrentUser() != null));
        // After a good code, the next started screen must be the face-ID guide.
        assertEquals(GuideActivity.class.getName(), LoginTestEnv.nextStarted().getComponent().getClassName());
    }
}
