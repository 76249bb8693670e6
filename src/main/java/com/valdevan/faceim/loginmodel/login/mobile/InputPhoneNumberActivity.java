/*
 * Screen where the user enters a phone number, shown with spaces after the third and seventh
 * digits. The submit button is enabled once eleven digits are present. On click the spaces are
 * stripped, the number is checked against PHONE_REGEX, and MobilePresenter.sendVerifyCode sends
 * it; the presenter answers through onPhoneChecked. A known user, or a new user who has already
 * confirmed, goes straight to PhoneCodeActivity. A new user first sees a dialog with two links,
 * and confirming there sends the request again with SOURCE_CONFIRM and fromConfirm set to true, so
 * the second answer moves on to the next screen.
 */
package com.valdevan.faceim.loginmodel.login.mobile;

import android.content.Intent;
import android.support.annotation.ColorInt;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.valdevan.faceim.context.protocol.BaseActivity;
import com.valdevan.faceim.loginmodel.R;
import com.valdevan.faceim.service.constant.UrlConstants;
import com.valdevan.faceim.service.statistics.StatisticsService;
import com.valdevan.faceim.service.webview.WebJsService;
import com.valdevan.faceim.style.DeleteableEditText;
import com.valdevan.faceim.style.dialog.ConfirmDialog;

import java.util.HashMap;

/**
 * Activity to input mobile number
 */

public class InputPhoneNumberActivity extends BaseActivity implements MobileContract.IView {

    /**
     * Separator used for display only; it is inserted while typing and removed again before
     * validation or sending.
     */
    public static final String SPACE = " ";

    private Button submitButton;

    /**
     * 输入框
     */
    private DeleteableEditText phoneEdit;
    /**
     * 手机正则表达式
     */
    public static final String PHONE_REGEX = "^1[0-9]{10}$";

    private MobileContract.IPresenter presenter;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_input_mobile);
    }

    @Override
    protected void initData() {
        phoneEdit = (DeleteableEditText) findViewById(R.id.et_mobile);
        submitButton = (Button) findViewById(R.id.button);
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setToolbar(mToolbar);
        // The activity is passed as both the view and the Context, so presenter results come back
        // to onPhoneChecked.
        presenter = new MobilePresenter(loadingView, this, this);

        phoneEdit.addTextChangedListener(new TextWatcher() {
            int lastLength = 0;
            boolean isDeleting = false;

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // The spaces depend only on the total length, so they assume edits at the end. Typing
            // "1381" (length 4) becomes "138 1", and the ninth character turns "138 12345" into
            // "138 1234 5". An 11-digit number ends up as 13 characters.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                StringBuffer sb = new StringBuffer(s);
                // Equal length also counts as deleting, so replacing one character never inserts a
                // space.
                isDeleting = s.length() <= lastLength;

                boolean canSet; //can set a space if length is correct

                //input
                canSet = false;
                if (!isDeleting) {
                    if (s.length() == 4) {
                        canSet = true;
                    }
                    if (s.length() == 9) {
                        canSet = true;
                    }
                }
                if (canSet) {
                    if (s.length() == 4) {
                        // updateText calls setText, which runs this watcher again inside this
                        // call. That nested run sees length 5 or 10, which matches no case, so
                        // nothing repeats.
                        sb.insert(3, SPACE); //insert space at index3
                    } else {
                        sb.insert(8, SPACE); //insert space at index8
                    }
                    updateText(sb);
                }

                //backspace
                canSet = false;
                if (isDeleting) {
                    if (s.length() == 4) {
                        canSet = true;
                    }
                    if (s.length() == 9) {
                        canSet = true;
                    }
                }
                if (canSet) {
                    // Removes the trailing space left by a backspace. Deleting "5" from "138 1234
                    // 5" leaves "138 1234 " (length 9), which is cut to "138 1234", so the digit
                    // and its space go together.
                    sb.deleteCharAt(sb.length()-1);
                    updateText(sb);
                }

                // Records the length after any change made here, so the next call compares against
                // the text the user actually sees.
                lastLength = sb.length();
            }

            public void afterTextChanged(Editable s) {
                // Counts digits only: "138 1234 5678" gives 11 and enables the button.
                submitButton.setEnabled(phoneEdit.getText().toString().replace(SPACE, "").length() >= 11);
            }

            private void updateText(StringBuffer sb) {
                phoneEdit.setText(sb.toString());
                phoneEdit.setSelection(sb.length());
            }
        });
    }

    public void onButtonClick(View view) {
        HashMap<String, Object> map = new HashMap<>(1);
        String phoneNumber = phoneEdit.getText().toString().replace(SPACE, "");
        // PHONE_REGEX needs exactly 11 digits with a leading 1, so the button being enabled is not
        // enough on its own to pass.
        if (phoneNumber.matches(PHONE_REGEX)) {
            presenter.sendVerifyCode(phoneNumber, MobileContract.IPresenter.SOURCE_DEFAULT, false);
            map.put("result", true);
        } else {
            Toast.makeText(this, R.string.mobile_illegal, Toast.LENGTH_SHORT).show();
            map.put("result", false);
        }
        // Logs whether the number passed the regex check, once per click, for both outcomes.
        StatisticsService.getInstance().logEventObject("phone_page_result", map, new int[]{2});
    }

    @Override
    public void onPhoneChecked(String phoneNumber, boolean isNewUser, boolean fromConfirm) {
        // The dialog path sets fromConfirm to true, so the second answer for a new user navigates
        // instead of opening the dialog again.
        if (fromConfirm || !isNewUser)
            gotoPhoneCode(phoneNumber);
        else
            showLoginConfirm(phoneNumber);
    }

    private void showLoginConfirm(String phoneNumber) {
        SpannableString spannableString = new SpannableString(getString(R.string.text_login_tip));
        @ColorInt final int primaryColor = ContextCompat.getColor(this, R.color.colorPrimary);
        ForegroundColorSpan whiteSpan = new ForegroundColorSpan(primaryColor);
        // The offsets assume the text_login_tip wording puts the policy link in its last four
        // characters and the agreement link at indices 13 to 16.
        spannableString.setSpan(whiteSpan, spannableString.length() - 4, spannableString.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(whiteSpan, 13, 17, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(primaryColor);
            }

            @Override
            public void onClick(View widget) {
                WebJsService.getInstance().openWebPage(getApplicationContext(), UrlConstants.policyUrl);
            }
        }, spannableString.length() - 4, spannableString.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebJsService.getInstance().openWebPage(getApplicationContext(), UrlConstants.agreementUrl);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(primaryColor);
            }
        }, 13, 17, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        // Not cancelable, so the dialog only closes through its confirm action.
        final ConfirmDialog confirmDialog = new ConfirmDialog(this, false);
        confirmDialog.setContent(spannableString);
        confirmDialog.setCancelable(false);
        // Re-sends the request marked SOURCE_CONFIRM; dismissal happens after the call starts, and
        // navigation waits for the response.
        confirmDialog.setOnConfirmListener(() -> {
            presenter.sendVerifyCode(phoneNumber, MobileContract.IPresenter.SOURCE_CONFIRM, true);
            confirmDialog.dismiss();
        });
        confirmDialog.show();
    }

    private void gotoPhoneCode(String phoneNumber) {
        Intent intent = new Intent(this, PhoneCodeActivity.class);
        intent.putExtra(PhoneCodeActivity.EXTRA_PHONE, phoneNumber);
        startActivity(intent);
    }

    @Override
    public void onVerifyFailed() {

    }

    @Override
    protected boolean isLoginExempt() {
        return true;
    }
}
