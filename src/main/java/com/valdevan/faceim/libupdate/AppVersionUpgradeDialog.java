/*
 * Shows an upgrade prompt from an UpdateConfig, then turns into a download progress view and hands
 * the download and install work to an UpgradePresenter. The Builder creates the dialog and applies
 * cancelability and config, and show() throws if no config was set. The ok button's label serves
 * as the state: "update" starts a download, "cancel" cancels through the presenter and dismisses,
 * and any other label (the retry label set by showError) restarts the download. The presenter
 * reports back through onProgress and showError, and dismissing the dialog destroys the presenter.
 */
package com.valdevan.faceim.libupdate;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valdevan.faceim.libupdate.entity.UpdateConfig;
import com.valdevan.faceim.libupdate.widget.NumberProgress;

public class AppVersionUpgradeDialog extends Dialog implements UpgradeConstract.IView {

    public static final int MODE_DEFAULT = 1;

    private Button cancelButton;

    private Button okButton;

    private TextView contentView;

    private TextView titleView;

    private TextView stateView;

    private NumberProgress progressBar;

    private UpgradeConstract.IPresenter presenter;

    private ImageView bannerView;

    private UpdateConfig config;

    private AppVersionUpgradeDialog(Context context) {
        this(context, 0);
    }

    private AppVersionUpgradeDialog(Context context, int theme) {
        super(context, R.style.dialog_app_upgrade);
        init(context);
    }

    public void setConfig(UpdateConfig config) {
        this.config = config;
    }

    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(flag);
        if (!flag) {
            cancelButton.setVisibility(View.GONE);
            okButton.setBackgroundResource(R.drawable.selector_btn_bottom_round);
        }
    }

    private void init(Context context) {
        View view = View.inflate(context, R.layout.dialog_app_version_upgrade, null);
        setContentView(view);
        cancelButton = view.findViewById(R.id.cancel);
        okButton = view.findViewById(R.id.ok);
        contentView = view.findViewById(R.id.content);
        stateView = view.findViewById(R.id.tv_state);
        progressBar = view.findViewById(R.id.progress);
        bannerView = view.findViewById(R.id.banner);
        titleView = view.findViewById(R.id.title);

        cancelButton.setOnClickListener(view1 -> dismiss());
        okButton.setOnClickListener(view1 -> {
            String text = okButton.getText().toString();
            if (context.getString(R.string.update).equals(text)) {
                okButton.setText(R.string.cancel);
                startDownload();
            } else if (context.getString(R.string.cancel).equals(text)) {
                // Any warntype other than 1 passes exitApp as true, so cancelling kills the
                // process; only warntype 1 cancels the download and deletes the partial file.
                presenter.cancelUpgrade(config.getCd().getWarntype() != 1);
                dismiss();
            } else {
                okButton.setText(R.string.cancel);
                stateView.setText(R.string.download_state_downloading);
                startDownload();
            }
        });

        // When the progress bar fires its listener, the presenter installs the apk at the path
        // recorded by its last download.
        progressBar.setOnProgressListener(() -> presenter.installApk(getContext()));

        // The presenter is created last; the listeners above read the field only when clicked, so
        // it is set by then.
        presenter = new UpgradePresenter(this);
    }

    /**
     * Switches the dialog from prompt to progress view: it hides the title, the cancel button and
     * the text, shows the state line and the bar, and resets the bar to 0.
     */
    private void startDownload() {
        titleView.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);
        contentView.setVisibility(View.GONE);
        stateView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        bannerView.setImageResource(R.drawable.round_top_bg);
        bannerView.setBackgroundColor(0);
        okButton.setBackgroundResource(R.drawable.selector_btn_upgrading);
        progressBar.setProgress(0);

        // hack methods
        if (getWindow() != null) {
            // The banner shrinks to 50dp, and the content panel gets a negative top margin of the
            // same height so it overlaps the banner, with its width fixed at 300dp; the casts need
            // a LinearLayout parent for the banner and a FrameLayout parent for the panel.
            int height = dpToPx(okButton.getContext(), 50);
            LinearLayout.LayoutParams imageParams = (LinearLayout.LayoutParams) bannerView.getLayoutParams();
            imageParams.height = height;
            bannerView.setLayoutParams(imageParams);

            View contentPanel = findViewById(R.id.contentPanel);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) contentPanel.getLayoutParams();
            params.topMargin = -height;
            params.width = dpToPx(getContext(), 300);
            contentPanel.setLayoutParams(params);
        }

        // The url and expected MD5 come from the config, so setConfig must have been called before
        // the ok button is pressed.
        presenter.download(contentView.getContext(), config.getCd().getDownloadurl(), config.getCd().getMd5apk());
    }

    private int dpToPx(Context context, int dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: at density 2.75, 50dp gives 50 * 2.75 + 0.5 = 138.0, which
        // is 138px.
        int px = (int) (dp * scale + 0.5f);
        return px;
    }

    @Override
    public void show() {
        super.show();
        // The check runs after super.show(), so the window is already showing when the exception
        // is thrown.
        if (config == null) {
            throw new IllegalArgumentException("you should call com.valdevan.faceim.libupdate.AppVersionUpgradeDialog.Builder.setConfig before");
        }
        titleView.setText(config.getCd().getTitle());
        contentView.setText(config.getCd().getContent());
    }

    @Override
    public void dismiss() {
        // Destroying the presenter disposes its subscription and cancels any running task before
        // the window closes.
        presenter.destroy();
        super.dismiss();
    }

    @Override
    public void onProgress(int progress) {
        progressBar.setProgress(progress);
    }

    @Override
    public void showError() {
        // The retry label sends the next ok click to the restart branch of the click handler.
        okButton.setText(R.string.retry);
        // The cancel button comes back only for warntype 1, the same case in which cancelling does
        // not exit the app.
        if (config.getCd().getWarntype() == 1) {
            cancelButton.setVisibility(View.VISIBLE);
            okButton.setBackgroundResource(R.drawable.selector_btn_upgrade);
        }
        progressBar.setError(true);
        stateView.setVisibility(View.VISIBLE);
        stateView.setText(R.string.download_state_download_fail);
    }

    /**
     * Keeps one dialog per Builder; each build() call applies the current cancelable flag and
     * config to it again.
     */
    public static class Builder {

        private Context context;

        private UpdateConfig config;

        /**
         * Defaults to false, so the cancel button stays hidden unless setCancelable2(true) is
         * called.
         */
        private boolean cancelable = false;

        private AppVersionUpgradeDialog dialog;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setConfig(UpdateConfig config) {
            this.config = config;
            return this;
        }

        public Builder setCancelable2(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public AppVersionUpgradeDialog build() {
            if (dialog == null) {
                dialog = new AppVersionUpgradeDialog(context);
            }
            dialog.setCancelable(cancelable);
            dialog.setConfig(config);
            return dialog;
        }

        public void show() {
            if (dialog == null) {
                dialog = build();
            }
            dialog.show();
        }
    }
}
