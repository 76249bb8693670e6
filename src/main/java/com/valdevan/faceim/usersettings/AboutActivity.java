/*
 * Shows the about screen. The toolbar's back arrow goes back, the version text shows the installed
 * package's versionName, and six quick taps on that text open a dialog with a commit id. The
 * dialog's confirm button copies that id to the clipboard and closes the dialog.
 */
package com.valdevan.faceim.usersettings;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.widget.TextView;
import android.widget.Toast;

import com.valdevan.faceim.context.protocol.BaseActivity;
import com.valdevan.faceim.style.dialog.ConfirmDialog;

import java.util.Locale;

public class AboutActivity extends BaseActivity {

    public static final int LONG_CLICK_WINDOW_MS = 900;

    private static final String NEW_LINE = "\n";
    /**
     * Times of the last six touch-downs on the version text, oldest first; all entries start at
     * zero.
     */
    long[] clickTimes = new long[6];

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_about);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void initData() {
        super.initData();
        ((Toolbar) findViewById(R.id.toolbar)).setNavigationOnClickListener(v -> onBackPressed());

        TextView tv = findViewById(R.id.tv_version);
        PackageInfo pkgInfo;
        try {
            pkgInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            tv.setText(String.format(Locale.getDefault(), "version %s", pkgInfo.versionName));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Six taps within the window show the build's commit id
        tv.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // Drops the oldest time so the newest can go in the last slot.
                System.arraycopy(clickTimes, 1, clickTimes, 0, clickTimes.length - 1);
                clickTimes[clickTimes.length - 1] = SystemClock.uptimeMillis();
                // Taps at 1000, 1150, 1300, 1450, 1600 and 1800 ms span 800 ms, which is within
                // 900, so the dialog opens. A seventh tap at 1900 ms is 750 ms after the tap at
                // 1150, so it opens another dialog.
                if (clickTimes[clickTimes.length - 1] - clickTimes[0] <= LONG_CLICK_WINDOW_MS) {
                    StringBuilder builder = new StringBuilder();
                    builder.append("最后提交:")
                            .append("3cc3b148")
                            .append(NEW_LINE);

                    ConfirmDialog dialog = new ConfirmDialog(this, false);
                    dialog.setContent(builder.toString());
                    dialog.setCancelable(false);
                    dialog.setOnConfirmListener(() -> {
                        ClipboardManager clipManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                        if (clipManager != null) {
                            // Copies the dialog text, which is the commit id plus a trailing
                            // newline, under an empty label.
                            clipManager.setPrimaryClip(ClipData.newPlainText("", builder.toString()));
                            Toast.makeText(this, R.string.copyed, Toast.LENGTH_SHORT).show();
                        }
                        dialog.dismiss();
                    });
                    dialog.show();
                    dialog.setSingleButtonMode();
                }
            }


            return super.onTouchEvent(event);
        });


    }


}
