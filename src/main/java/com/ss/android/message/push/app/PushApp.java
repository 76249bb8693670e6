/*
 * Holds one push client's identifiers and settings and saves them as a seven-field string joined
 * by '|', which parseString reads back in the same order. Incoming payloads are decoded through
 * MessageUtils and passed to MessageHelper under this app's package name. In debug builds, a
 * payload that decodes to null is replaced by a generated sample message. The other IPushApp calls
 * return fields or write log lines.
 */
package com.ss.android.message.push.app;

import android.content.Context;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.ss.android.message.MessageHelper;
import com.ss.android.message.push.connection.ConnectionStateChange;
import com.ss.android.message.util.PushUtils;
import com.ss.android.message.util.ToolUtils;
import com.ss.android.pushmanager.app.MessageUtils;

import java.io.IOException;
import java.util.zip.DataFormatException;

import org.json.JSONObject;

public class PushApp implements IPushApp {

	public String clientId = null;
	public String deviceId = null;
	public String installId = null;
	public long appId = 0;
	public boolean enabled = false;
	public int status = 0;
	public String packageName = null;

	@Override
	public String toString() {
		// Null fields are written as the text "null", so parseString restores them as the string
		// "null", not as null.
		return clientId + "|" + deviceId + "|" + installId + "|"
				+ String.valueOf(appId) + "|" + String.valueOf(enabled) + "|"
				+ String.valueOf(status) + "|" + packageName;
	}

	@Override
	public void parseString(String string) {
		if (string == null)
			return;

		String[] fields = string.split("\\|");
		// split drops trailing empty fields, so an empty packageName yields six fields and the
		// whole string is ignored, leaving the current values untouched.
		if (fields == null || fields.length != 7) {
			return;
		}
		this.clientId = fields[0];
		this.deviceId = fields[1];
		this.installId = fields[2];
		// A non-numeric appId or status field throws NumberFormatException after the earlier
		// fields have already been overwritten.
		this.appId = Long.parseLong(fields[3]);
		this.enabled = Boolean.parseBoolean(fields[4]);
		this.status = Integer.parseInt(fields[5]);
		this.packageName = fields[6];
	}

	@Override
	public void receivePushMessage(Context context, byte[] body) {

		if (body != null) {
			try {
				JSONObject content = MessageUtils.getMessage(body, false);
				if (content != null) {
					Log2File.writeLog(context, "PushUtils.getMessage = "
							+ content.toString());
					MessageHelper.handleMessage(context, content, 1, this.getPackage());
				} else {
					// A payload that decodes to null still produces a message only when debug
					// logging is on, and then it is a generated sample.
					if (Logger.debug()) {
						JSONObject testMessage = createTestMessage();
						MessageHelper.handleMessage(context, testMessage, 1,
								this.getPackage());
					}
				}
			} catch (DataFormatException e) {
				PushUtils.handleException(e);
			} catch (IOException e) {
				PushUtils.handleException(e);
			} catch (Exception e) {
				PushUtils.handleException(e);
			}
		}
	}

	private JSONObject createTestMessage() {
		JSONObject jsonMsg = new JSONObject();

		try {
			jsonMsg.put("title", "示例应用");
			jsonMsg.put("text", "新消息");
			// The random id falls in 1012 to 2011: (int)(random*1000) is 0 to 999, plus 1012.
			jsonMsg.put("id", (int) (Math.random() * 1000) + 1012);
			// A random suffix from 0 to 99 is appended to the fixed group id digits in the URL.
			jsonMsg.put("open_url",
					"snssdk143://detail?groupid=34265446"
							+ String.valueOf((int) (Math.random() * 100)));
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return jsonMsg;
	}

	@Override
	public void onConnectionStateChanged(ConnectionStateChange stateChange) {
		if (Logger.debug()) {
			Logger.d(PushAppManager.TAG, "Connection State Change, From ["
					+ stateChange.getPreviousState() + "], To [" + stateChange.getCurrentState() + "]");
		}
	}

	@Override
	public long getInstallId() {
		String value = installId;
		// An unset or empty installId reads as 0; any other non-numeric text throws
		// NumberFormatException.
		if (StringUtils.isEmpty(value)) {
			value = String.valueOf(0);
		}
		return Long.parseLong(value);
	}

	@Override
	public boolean isEnabled() {
		return enabled;
	}

	@Override
	public long getAppId() {
		return appId;
	}

	@Override
	public String getClientId() {
		return clientId;
	}

	@Override
	public String getDeviceId() {
		return deviceId;
	}

	@Override
	public boolean isAppAlive(Context context) {
		boolean isAlive;
		isAlive = ToolUtils.isAppAlive(context, getPackage());
		if (Logger.debug()) {
			Logger.d(PushAppManager.TAG, " isAppAlive : "
					+ String.valueOf(isAlive));
		}

		return isAlive;
	}

	@Override
	public int getStatus() {
		return status;
	}

	@Override
	public String getPackage() {
		return packageName;
	}

}
