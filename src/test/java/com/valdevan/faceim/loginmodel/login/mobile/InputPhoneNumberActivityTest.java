/*
 * Types a phone number on the input screen and presses the button. The test then waits for the
 * confirmation dialog and accepts it. It checks that PhoneCodeActivity is started with the same
 * number in EXTRA_PHONE.
 */
package com.valdevan.faceim.loginmodel.login.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.valdevan.faceim.loginmodel.LoginTestEnv;
import com.valdevan.faceim.loginmodel.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * A new number is checked by auth/v1/phone_verify; the new user confirms the terms and gets
 * the code page for that number.
 */
@RunWith(RobolectricTestRunner.class)
public class InputPhoneNumberActivityTest {

    @After
    public void tearDown() {
        LoginTestEnv.uninstall();
    }

    @Test
    public void newNumberConfirmsTermsThenAsksForTheCode() {
        LoginTestEnv.install();
        InputPhoneNumberActivity activity = Robolectric.buildActivity(InputPhoneNumberActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_mobile)).setText("13800000099");
        activity.findViewById(R.id.button).performClick();

        // The OK id is taken from the style module's R class rather than loginmodel's R.
        int ok = com.valdevan.faceim.style.R.id.btn_edit_dialog_ok;
        // A one-element array lets the lambda store the dialog it found, since lambdas capture
        // only effectively final locals.
        Dialog[] confirm = new Dialog[1];
        // The wait ends only when the latest dialog exists and has the OK button, so a dialog
        // without that button does not end it.
        assertTrue(LoginTestEnv.await(() -> (confirm[0] = ShadowDialog.getLatestDialog()) != null
                && confirm[0].findViewById(ok) != null));
        confirm[0].findViewById(ok).performClick();

        Intent code = LoginTestEnv.nextStarted();
        assertEquals(PhoneCodeActivity.class.getName(), code.getComponent().getClassName());
        assertEquals("13800000099", code.getStringExtra(PhoneCodeActivity.EXTRA_PHONE));
    }
}
