/*
 * Opens a web page by starting WebJsActivity with the URL stored under the extra "key_url".
 */
package com.valdevan.faceim.service;

import android.content.Context;
import android.content.Intent;

import com.valdevan.faceim.service.webview.IWebJsService;
import com.valdevan.faceim.webjs.WebJsActivity;

/**
 * Description：WebJs服务实现类
 */
public class WebJsServiceImpl implements IWebJsService {
    @Override
    public void openWebPage(Context context, String webUrl) {
        Intent intent = new Intent(context, WebJsActivity.class);
        // The start goes through the application context, which is not an Activity; Android
        // rejects such a start unless this flag is set.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("key_url", webUrl);
        context.getApplicationContext().startActivity(intent);
    }
}
