/*
 * Receives the intents WeChat sends back to the app and hands each one to the WXLogin singleton,
 * which dispatches it and finishes this activity.
 */
package com.valdevan.faceim.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

/**
 * @description : 在 wxapi 包下创建名为 WXEntryActivity 的类，用于接收微信等的发送请求和收到的响应结果
 */

public class WXEntryActivity extends Activity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXLogin.getInstance().handleResponse(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so handleResponse reads the new one through getIntent().
        setIntent(intent);
        WXLogin.getInstance().handleResponse(this);
    }
}
