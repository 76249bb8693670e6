/*
 * Switches a layout between a loading state (spinner and text) and an error state (image and a
 * retry text), with part of the retry text tinted in the primary colour. The child views are
 * looked up in onFinishInflate, so the view has to be inflated from XML that holds those ids.
 * showLoading, showError and setRetryCallback all depend on that lookup having run.
 */
package com.valdevan.faceim.slavegame.view.slaveflingpage.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdevan.faceim.slavegame.R;
import com.valdevan.faceim.style.CircleLoadingView;

public class MaterialLoadingLayout extends FrameLayout {


    private CircleLoadingView loadingView;
    private TextView loadingTextView;
    private ImageView errorView;
    private TextView retryTextView;

    /**
     * Only the XML-inflation constructor exists, matching the lookup done in onFinishInflate.
     */
    public MaterialLoadingLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        loadingView = findViewById(R.id.circle_loading_view);
        loadingTextView = findViewById(R.id.loading_text_view);
        errorView = findViewById(R.id.loading_error_view);
        retryTextView = findViewById(R.id.retry_text_view);

        String str = getResources().getString(R.string.loading_error_retry);
        SpannableStringBuilder builder = new SpannableStringBuilder(str);
        int colorID = getResources().getColor(R.color.colorPrimary1);
        ForegroundColorSpan pancolorSpan = new ForegroundColorSpan(colorID);
        // Colours the characters at indices 5 to 7 of the retry string; the string needs at least
        // 8 characters, or setSpan throws IndexOutOfBoundsException.
        builder.setSpan(pancolorSpan, 5, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        retryTextView.setText(builder);
    }

    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        loadingTextView.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the space of the hidden views, so switching states does
        // not move the visible ones.
        errorView.setVisibility(View.INVISIBLE);
        retryTextView.setVisibility(View.INVISIBLE);
    }

    public void showError() {
        loadingView.setVisibility(View.INVISIBLE);
        loadingTextView.setVisibility(View.INVISIBLE);
        errorView.setVisibility(View.VISIBLE);
        retryTextView.setVisibility(View.VISIBLE);
    }

    public void setRetryCallback(OnClickListener listener) {
        retryTextView.setOnClickListener(listener);
    }

    /**
     * The null check lets this run even when inflation never finished.
     */
    public void onDestroy() {
        if (loadingView != null) {
            loadingView.onDestroy();
        }
    }
}
