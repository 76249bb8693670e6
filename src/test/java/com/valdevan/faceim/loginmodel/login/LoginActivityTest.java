/*
 * Checks the two clickable links in the login screen's legal text. The test finds each
 * ClickableSpan by character range, clicks it, and reads the intent captured by LoginTestEnv. For
 * the agreement link it also builds WebJsActivity from that intent and confirms the WebView loaded
 * the URL. For the policy link it checks only the key_url extra.
 */
package com.valdevan.faceim.loginmodel.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.valdevan.faceim.loginmodel.LoginTestEnv;
import com.valdevan.faceim.loginmodel.R;
import com.valdevan.faceim.service.constant.UrlConstants;
import com.valdevan.faceim.webjs.WebJsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The login screen's agreement (characters 8..14) and policy (last four) links open
 * the web page (WebJsService) with their URLs, and the page loads it.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @After
    public void tearDown() {
        LoginTestEnv.uninstall();
    }

    @Test
    public void agreementAndPolicyLinksOpenTheWebPage() {
        LoginTestEnv.install();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView law = activity.findViewById(R.id.tv_law);
        Spanned text = (Spanned) law.getText();

        // getSpans returns every ClickableSpan overlapping characters 8 to 14, and [0] takes the
        // first, so an empty array would throw.
        ClickableSpan[] agreement = text.getSpans(8, 14, ClickableSpan.class);
        agreement[0].onClick(law);
        Intent page = LoginTestEnv.nextStarted();
        assertEquals(WebJsActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(UrlConstants.agreementUrl, page.getStringExtra("key_url"));
        WebJsActivity web = Robolectric.buildActivity(WebJsActivity.class, page).setup().get();
        // The WebView is taken as the first child of the content frame, and the cast fails if
        // WebJsActivity puts anything else there.
        WebView webView = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(UrlConstants.agreementUrl, shadowOf(webView).getLastLoadedUrl());

        // The range is computed from the text length, so it follows the end of the string; for a
        // 30-character text it covers 26 to 30.
        ClickableSpan[] policy = text.getSpans(text.length() - 4, text.length(), ClickableSpan.class);
        policy[0].onClick(law);
        assertEquals(UrlConstants.policyUrl, LoginTestEnv.nextStarted().getStringExtra("key_url"));
    }
}
