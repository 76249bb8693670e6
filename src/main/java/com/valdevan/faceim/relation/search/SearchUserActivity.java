/*
 * Search screen where the user types an ID and starts a lookup. Each keystroke rebuilds the search
 * button label as a fixed hint followed by the typed text, and hides the button when the trimmed
 * text is empty. Pressing the button or the keyboard search action trims the text and hands it to
 * the presenter. The presenter reports back through showUser, showUserNotFound, showNetworkError
 * or showSearchFailed.
 */
package com.valdevan.faceim.relation.search;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.valdevan.faceim.context.protocol.BaseActivity;
import com.valdevan.faceim.relation.R;
import com.valdevan.faceim.service.settings.SettingsService;

@Route(path = "/relation/search")
public class SearchUserActivity extends BaseActivity implements SearchConstract.IView {
    private EditText searchBar;
    private TextView searchButton;
    private TextView tipView;
    private SearchConstract.IPresenter presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created after super.onCreate; the listeners set in initData only reach
        // it when the user acts.
        presenter = new SearchPresenter(this, this, loadingView);
        setToolbar((Toolbar) findViewById(R.id.toolbar));
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_search_user);
    }

    @Override
    protected void initData() {
        searchBar = findViewById(R.id.search_bar);
        searchButton = findViewById(R.id.btn_search);
        tipView = findViewById(R.id.tv_tip);
        searchBar.addTextChangedListener(new TextWatcher() {
            private final ForegroundColorSpan highlightSpan;
            private final ForegroundColorSpan hintSpan;
            private final SpannableStringBuilder spanBuilder;
            private final String hintText;

            {
                Context applicationContext = getApplicationContext();
                int colorId = R.color.colorPrimary1;
                highlightSpan = new ForegroundColorSpan(ContextCompat.getColor(applicationContext, colorId));
                hintSpan = new ForegroundColorSpan(Color.WHITE);
                spanBuilder = new SpannableStringBuilder();
                hintText = getString(R.string.search_user_text);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                boolean empty = s.toString().trim().isEmpty();
                searchButton.setVisibility(empty ? View.GONE : View.VISIBLE);
                // Clearing the field also hides any earlier result tip; typing again does not
                // bring it back.
                if (empty) {
                    tipView.setVisibility(View.GONE);
                }
                // clear drops both the text and its spans, so the same two span objects can be
                // attached again; for input "abc", the label becomes the hint in white followed by
                // "abc" in the primary color.
                spanBuilder.clear();
                spanBuilder.append(hintText, hintSpan, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                // The label shows the raw text, spaces included, while the search itself uses the
                // trimmed text.
                spanBuilder.append(s.toString(),highlightSpan, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                searchButton.setText(spanBuilder);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        searchBar.setOnEditorActionListener((v, actionId, event) -> {
            // An empty field consumes every editor action without searching; text made only of
            // spaces is not empty here, so it reaches the presenter as an empty string after
            // trimming.
            if (TextUtils.isEmpty(searchBar.getText())) return true;
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                onSearchClick(searchButton);
                return true;
            }
            // Other actions are left to the default handling.
            return false;
        });
        findViewById(R.id.cancel).setOnClickListener(v -> onBackPressed());
    }

    @Override
    protected void onResume() {
        super.onResume();
        searchBar.setCursorVisible(true);
    }

    /**
     * Public with a single View argument, the form a layout onClick attribute calls; the keyboard
     * search action also reaches it.
     */
    public void onSearchClick(View view) {
        tipView.setVisibility(View.GONE);
        InputMethodManager im = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (im != null) {
            im.hideSoftInputFromWindow(searchBar.getWindowToken(), 0);
        }
        presenter.search(searchBar.getText().toString().trim());
    }

    @Override
    public void showUser(long userId) {
        // Opens the found user's profile, passing the source value 1.
        SettingsService.openProfileWithSource(this, userId, 1);
    }

    @Override
    public void showUserNotFound() {
        searchButton.setVisibility(View.GONE);
        tipView.setVisibility(View.VISIBLE);
        // Zero for the left, right and bottom drawables means none, so only the top image is set.
        tipView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.global_search_empty, 0, 0);
        tipView.setText(R.string.user_not_found);
    }

    @Override
    public void showNetworkError() {
        searchButton.setVisibility(View.GONE);
        tipView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.global_network_failure, 0, 0);
        tipView.setVisibility(View.VISIBLE);
        SpannableStringBuilder spannableBuilder = new SpannableStringBuilder();
        String networkErr = getString(R.string.network_err);
        spannableBuilder.append(networkErr, new ForegroundColorSpan(Color.WHITE), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableBuilder.setSpan(new AbsoluteSizeSpan(16, true), 0, networkErr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableBuilder.append(getString(R.string.network_err_retry), new ForegroundColorSpan(Color.parseColor("#999999")), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // Sizes are in dp: for a message of 5 characters followed by a retry hint of 6, the 16dp
        // span covers 0 to 5 and the 14dp span covers 5 to 11.
        spannableBuilder.setSpan(new AbsoluteSizeSpan(14, true), networkErr.length(), spannableBuilder.toString().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tipView.setText(spannableBuilder);
    }

    @Override
    public void showSearchFailed() {
        Toast.makeText(this, R.string.search_fail, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean isStatusBarTranslucent() {
        return false;
    }
}
