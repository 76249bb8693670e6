/*
 * Full-screen login screen reached through the "/login/main" route. It makes sure the login
 * database exists, wires a LoginView to a LoginPresenter, and turns two ranges of the legal notice
 * text into links. The QQ and WeChat buttons hand off to the presenter, while phone login opens
 * the phone-number screen directly. The screen reports itself as login-exempt and keeps its status
 * bar opaque.
 */
package com.valdevan.faceim.loginmodel.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.valdevan.faceim.context.protocol.BaseActivity;
import com.valdevan.faceim.loginmodel.R;
import com.valdevan.faceim.loginmodel.login.mobile.InputPhoneNumberActivity;
import com.valdevan.faceim.service.constant.UrlConstants;
import com.valdevan.faceim.service.statistics.StatisticsService;
import com.valdevan.faceim.service.webview.WebJsService;

import io.reactivex.disposables.CompositeDisposable;

@Route(path = "/login/main")
public class LoginActivity extends BaseActivity {
    /**
     * Cleared in onDestroy, so any subscription added to it ends with the activity.
     */
    CompositeDisposable disposables = new CompositeDisposable();
    LoginContract.ILoginView loginView;
    private LoginContract.ILoginPresenter presenter;
    private TextView lawTextView;

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        // The window flags are set before super.onCreate, ahead of any content being attached.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(bundle);

        // Repeated calls return the existing instance, so the database is opened here only if
        // nothing else has created it yet.
        AbstractLoginDataBase.createInstance(this);

        loginView = new LoginView(this);
        // loadingView comes from the base activity. The presenter passes it to each request
        // subscriber and hides it after a successful login.
        presenter = new LoginPresenter(this, loginView, loadingView);

        lawTextView = findViewById(R.id.tv_law);
        setupAgreementSpans();
        StatisticsService.getInstance().track("enter_login_page");
    }

    private void setupAgreementSpans() {
        CharSequence CharSequence = lawTextView.getText();
        ForegroundColorSpan whiteSpan = new ForegroundColorSpan(Color.WHITE);

        SpannableString ss = new SpannableString(CharSequence);
        // Ranges are counted in characters of the tv_law text: the last four characters link to
        // the policy page, and characters 8 to 13 link to the agreement page. For a 20-character
        // text, the first range covers indices 16 to 19. A text shorter than 14 characters makes
        // these setSpan calls throw.
        ss.setSpan(whiteSpan, CharSequence.length() - 4, CharSequence.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        ss.setSpan(whiteSpan, 8, 14, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View v) {
                WebJsService.getInstance().openWebPage(LoginActivity.this.getApplicationContext(), UrlConstants.policyUrl);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // super.updateDrawState applies the default link style, including the underline,
                // and the next line then overrides the link colour to white.
                super.updateDrawState(ds);
                ds.setColor(Color.WHITE);
            }
        }, CharSequence.length() - 4, CharSequence.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View v) {
                WebJsService.getInstance().openWebPage(LoginActivity.this.getApplicationContext(), UrlConstants.agreementUrl);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.WHITE);
            }
        }, 8, 14, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod lets taps on the text reach the ClickableSpans. Without it the links
        // are drawn but do nothing.
        lawTextView.setMovementMethod(LinkMovementMethod.getInstance());
        lawTextView.setText(ss);
    }

    @Override
    protected void onDestroy() {
        // Disposes the subscriptions held in the composite so their callbacks stop once the
        // activity is gone.
        disposables.clear();
        super.onDestroy();
    }

    @Override
    protected void initViews() {
        // onCreate looks up tv_law after super.onCreate, so this layout must be set by then.
        setContentView(R.layout.login_layout);
    }


    /**
     * The View parameter gives these handlers the method signature that android:onClick requires.
     */
    public void onLoginWithQQ(View view) {
        presenter.loginWithQQ();
    }

    public void onLoginWithWeixin(View view) {
        presenter.loginWithWeixin();
    }

    /**
     * 跳输入手机号界面获取验证码
     */
    public void onLoginWithPhone(View view) {
        StatisticsService.getInstance().track("login_page_click_phone_login_btn");
        // Only phone login tracks its click in this class. QQ and WeChat clicks are tracked inside
        // the presenter.
        startActivity(new Intent(this, InputPhoneNumberActivity.class));
    }

    @Override
    public boolean isStatusBarTranslucent(){
        return false;
    }

    @Override
    protected boolean isLoginExempt() {
        // Returning true marks this screen as one that does not need a logged-in user.
        return true;
    }
}
