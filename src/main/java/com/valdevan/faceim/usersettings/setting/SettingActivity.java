/*
 * Settings hub screen: initViews sets the layout and initData installs the toolbar as the action
 * bar, while the public handlers taking a View open sub-screens, web pages or the logout flow.
 * Logging out goes from a confirm dialog to a connectivity check to LoginApiService, with the base
 * class's loadingView shown while the call is pending. While that view is showing,
 * dispatchKeyEvent swallows the back key so the screen can't be left mid-logout.
 */
package com.valdevan.faceim.usersettings.setting;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.valdevan.faceim.context.protocol.BaseActivity;
import com.valdevan.faceim.service.constant.UrlConstants;
import com.valdevan.faceim.service.login.LoginApiService;
import com.valdevan.faceim.service.webview.WebJsService;
import com.valdevan.faceim.style.dialog.ConfirmDialog;
import com.valdevan.faceim.usersettings.AboutActivity;
import com.valdevan.faceim.usersettings.R;
import com.valdevan.faceim.usersettings.SecurityActivity;
import com.valdevan.faceim.usersettings.notify.NotifyActivity;
import com.valdevan.faceim.usersettings.secret.SecretActivity;

/**
 * 设置详情界面
 */
public class SettingActivity extends BaseActivity{

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_setting);
	}

	@Override
	protected void initData() {
		super.initData();
		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
	}

	/**
	 * 退出登陆
	 */
	public void onLogoutClick(View v) {
		final ConfirmDialog dialog = new ConfirmDialog(this, false);
		dialog.setContent(getString(R.string.logout_text));
		// The dialog is dismissed before logout runs, so the confirm dialog is gone before the
		// loading view appears.
		dialog.setOnConfirmListener(() -> {
			dialog.dismiss();
			logout();
		});
		dialog.show();
	}

	// 退出登陆需要进行确认，不能返回
	private void logout() {
		// The loading view is shown before the network check, and both branches hide it again.
		// When online, it stays up until logout calls back.
		loadingView.show();
		if (isNetworkConnected(this)) {
			// The callback runs when logout finishes. Only a failure gets a toast here; on success
			// nothing more is done in this class.
			LoginApiService.getInstance().logout(false, (boolean logoutSuccess) -> {
				loadingView.hide();
				if (!logoutSuccess) {
					Toast.makeText(SettingActivity.this, R.string.logout_fail, Toast.LENGTH_SHORT).show();
				}
			});
		} else {
            loadingView.hide();
            Toast.makeText(SettingActivity.this, R.string.netword_isnot_connect, Toast.LENGTH_SHORT).show();
        }
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Returning true consumes the back key while loadingView is showing. Any other key, or
		// back while idle, goes to the default dispatch.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && loadingView.isShowing()) {
			return true;
		} else {
			return super.dispatchKeyEvent(event);
		}
	}

	/**
	 * 网络连接判断
	 */
	private boolean isNetworkConnected(Context context) {
		// Returns true only when an active network exists and reports isAvailable. A null context,
		// a missing ConnectivityManager or no active network all yield false.
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (mConnectivityManager != null) {
				NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
				if (mNetworkInfo != null) {
					return mNetworkInfo.isAvailable();
				}
			}
		}
		return false;
	}

	/**
	 * 账号与安全
	 */
	public void onAccountSafeClick(View v) {
		Intent intent = new Intent(this, SecurityActivity.class);
		startActivity(intent);
	}

	/**
	 * 隐私
	 */
	public void onSecretClick(View v) {
		Intent intent = new Intent(this, SecretActivity.class);
		startActivity(intent);
	}

	/**
	 * 通知
	 */
	public void onNotifyClick(View v) {
		Intent intent = new Intent(this, NotifyActivity.class);
		startActivity(intent);

	}

	/**
	 * 隐私政策
	 */
	public void onPolicyClicked(View v) {
		// Policy and terms pages open through the shared web-view service, with URLs taken from
		// UrlConstants, not through an activity of this module.
		WebJsService.getInstance().openWebPage(this, UrlConstants.policyUrl);
	}

	/**
	 * 使用条款
	 */
	public void onLawClicked(View v) {
		WebJsService.getInstance().openWebPage(this, UrlConstants.agreementUrl);
	}

	/**
	 * 关于
	 */
	public void onAboutUsClicked(View v) {
		Intent intent = new Intent(this, AboutActivity.class);
		startActivity(intent);
	}

}
