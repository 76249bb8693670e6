/*
 * Feedback form: initData sets up the content box to toggle the submit button and show a character
 * count. onClick collects display, package, device and account values and posts them with the
 * typed content and contact through ISettingHttpService.sendFeedback. The request runs on the io
 * scheduler and reports on the main thread to a BaseSubscriber that is given loadingView. Once a
 * response arrives, the screen shows a success toast and finishes.
 */
package com.valdevan.faceim.usersettings.sugguestion;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.valdevan.faceim.context.async.BaseSubscriber;
import com.valdevan.faceim.context.protocol.BaseActivity;
import com.valdevan.faceim.service.context.ContextService;
import com.valdevan.faceim.service.httpjson.RetrofitManager;
import com.valdevan.faceim.service.login.LoginApiService;
import com.valdevan.faceim.service.sharedpreferences.SharedPreferencesService;
import com.valdevan.faceim.usersettings.R;
import com.valdevan.faceim.usersettings.service.ISettingHttpService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Locale;

/**
 * 意见反馈
 */
public class SugguestionActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * APP_ID goes out as its decimal string in the aid field, and APP_KEY and APP_NAME fill appkey
	 * and app_name.
	 */
	public static final int APP_ID = 1397;
	public static final String APP_KEY = "f1_android";
	private static final String APP_NAME = "new_fim";

	/**
	 * The service proxy is created once per activity instance, when the field initialises.
	 */
	private ISettingHttpService settingService = RetrofitManager.getInstance().createService(ISettingHttpService.class);

	private EditText contentEdit, contactEdit;
	private Button submitButton;
    private TextView inputSizeText;

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_sugguestion);
	}

	@Override
	protected void initData() {
		((TextView) findViewById(R.id.title)).setText(R.string.suggestion);
		submitButton = findViewById(R.id.btn_submit);
        inputSizeText = findViewById(R.id.input_size);
		contentEdit = findViewById(R.id.content);
		contactEdit = findViewById(R.id.contact);

		submitButton.setVisibility(View.VISIBLE);
		submitButton.setOnClickListener(this);
		contentEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Submit is enabled only while the content is non-empty; typing and then deleting
				// everything disables it again.
				submitButton.setEnabled(!s.toString().isEmpty());
                // The counter shows the current length over a fixed 400, so 12 characters gives
                // "12/400". No length limit is set here.
                inputSizeText.setText(String.format(Locale.getDefault(), "%d/400", s.toString().length()));
			}
		});
		// Setting empty text fires afterTextChanged once, so the button starts disabled and the
		// counter reads "0/400".
		contentEdit.setText("");
	}

	public void onBackClick(View v) {
		onBackPressed();
	}

	@Override
	public void onClick(View v) {
		try {
			DisplayMetrics dm = new DisplayMetrics();
			this.getWindowManager().getDefaultDisplay().getMetrics(dm);
			// Height comes before width, so a display 1920 pixels tall and 1080 wide gives
			// "1920x1080".
			String resolution = String.format(Locale.getDefault(), "%dx%d", dm.heightPixels, dm.widthPixels);
			int dpi = dm.densityDpi;

			// Looking up the app's own package is what can throw NameNotFoundException. In that
			// case the catch only prints the trace and nothing is sent.
			PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			String did = SharedPreferencesService.getInstance().getString("applog_did_value");
			String iid = SharedPreferencesService.getInstance().getString("applog_iid_value");
			// getCurrentUser's result is dereferenced directly, so a logged-in user is required
			// here.
			long uid = LoginApiService.getInstance().getCurrentUser().getUid();
			// Arguments are positional: network type is the literal "wifi", rom gets
			// Build.VERSION.RELEASE, os_version gets Build.DISPLAY and version_code gets
			// versionName.
			settingService.sendFeedback(String.valueOf(APP_ID),
					APP_NAME,
					APP_KEY,
					"wifi",
					Build.MODEL,
					did,
					iid,
					String.valueOf(uid),
					Build.VERSION.RELEASE,
					Build.DISPLAY,
					pInfo.versionName,
					contactEdit.getText().toString(),
					contentEdit.getText().toString(),
					ContextService.getChannel(),
					resolution,
					dpi)
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new BaseSubscriber<Object>(this, loadingView) {
						@Override
						public void onNext(Object o) {
							// super.onNext runs first, so BaseSubscriber's own handling happens
							// before the toast and finish.
							super.onNext(o);
							Toast.makeText(SugguestionActivity.this, R.string.success, Toast.LENGTH_SHORT).show();
							SugguestionActivity.this.finish();
						}
					});
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

}
