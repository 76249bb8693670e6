/*
 * Screen where the user enters the code sent to the number passed in EXTRA_PHONE. Typing goes into
 * a hidden EditText whose text is copied into the VerifyEditText display. At CODE_LENGTH
 * characters the phone number and code are sent to LoginPresenter.loginByPhoneCode. A Handler
 * countdown keeps the resend button disabled for RESEND_SECONDS, and resending goes through
 * MobilePresenter with SOURCE_RESEND: success restarts the countdown and failure re-enables the
 * button.
 */
package com.valdevan.faceim.loginmodel.login.mobile;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.valdevan.faceim.VerifyEditText;
import com.valdevan.faceim.context.protocol.BaseActivity;
import com.valdevan.faceim.loginmodel.R;
import com.valdevan.faceim.loginmodel.login.LoginContract;
import com.valdevan.faceim.loginmodel.login.LoginPresenter;
import com.valdevan.faceim.loginmodel.login.LoginView;

/**
 * activity to enter phone code
 */

public class PhoneCodeActivity extends BaseActivity implements Handler.Callback {

    public static final int CODE_LENGTH = 6;
    public static final String EXTRA_PHONE = "extra_phone";
    private static final int RESEND_SECONDS = 60;

    private EditText hiddenInput;

    private VerifyEditText codeEdit;

    private Button resendButton;

    private MobileContract.IPresenter presenter;
    /**
     * This activity is the callback, so countdown messages arrive in handleMessage. Each message's
     * what field holds the seconds left.
     */
    private Handler mHandler = new Handler(this);
    private String phoneNumber;

    private LoginContract.ILoginPresenter loginPresenter;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_phone_code);
    }

    @Override
    protected void initData() {
        codeEdit = (VerifyEditText) findViewById(R.id.et_mobile);
        resendButton = (Button) findViewById(R.id.button);
        hiddenInput = (EditText) findViewById(R.id.real_edittext);
        TextView codeHint = (TextView) findViewById(R.id.tv_code);
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setToolbar(mToolbar);
        phoneNumber = getIntent().getStringExtra(EXTRA_PHONE);
        loginPresenter = new LoginPresenter(this, new LoginView(this), loadingView);
        // This view is used only for resends, so the new-user flag is ignored and any success
        // simply restarts the countdown.
        presenter = new MobilePresenter(loadingView, new MobileContract.IView() {
            @Override
            public void onPhoneChecked(String phoneNumber, boolean isNewUser, boolean fromConfirm) {
                setCountdown(true);
            }

            @Override
            public void onVerifyFailed() {
                setCountdown(false);
            }
        }, this);
        SpannableString spannableString = new SpannableString(getString(R.string.verify_code_sed_to, getIntent().getStringExtra(EXTRA_PHONE)));
        // Colors the last 11 characters, which covers the number only if the formatted string ends
        // with it and it has 11 digits.
        spannableString.setSpan(new ForegroundColorSpan(Color.WHITE), spannableString.length() - 11, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        codeHint.setText(spannableString);

        // Starts the countdown at once, because a code was requested before this screen opened.
        setCountdown(true);

        hiddenInput.addTextChangedListener(new TextWatcher() {


            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            public void afterTextChanged(Editable s) {
                codeEdit.setText(s.toString());
                // Runs each time the text reaches exactly CODE_LENGTH, so deleting a digit and
                // retyping it sends another login attempt.
                if (s.toString().length() == CODE_LENGTH) {
                    loginPresenter.loginByPhoneCode(phoneNumber, s.toString());
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Drops pending countdown messages so that no tick touches the views after destroy.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // With 60 the button shows 60 and 59 is posted a second later, and so on down to 1, which
        // posts 0. Zero ends the countdown.
        if (msg.what > 0) {
            resendButton.setText(getString(R.string.resend_time, msg.what));
            mHandler.sendEmptyMessageDelayed(msg.what - 1, 1000);
        } else {
            setCountdown(false);
        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }

    private void setCountdown(boolean countdown) {
        if (countdown) {
            mHandler.sendEmptyMessage(RESEND_SECONDS);
            resendButton.setEnabled(false);
        } else {
            // Removes every what value from 0 to RESEND_SECONDS, so a pending tick cannot relabel
            // or disable the button again.
            for (int i = 0; i <= RESEND_SECONDS; i++) {
                mHandler.removeMessages(i);
            }
            resendButton.setText(R.string.resend);
            resendButton.setEnabled(true);
        }
    }

    public void onResendMessageClick(View view) {
        // fromConfirm is false here because the view for this screen ignores it.
        presenter.sendVerifyCode(phoneNumber, MobileContract.IPresenter.SOURCE_RESEND, false);
    }

    @Override
    protected boolean isLoginExempt() {
        return true;
    }
}
