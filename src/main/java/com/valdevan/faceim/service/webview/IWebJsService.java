/*
 * Opens a web page from a Context and names the URL argument key.
 */
package com.valdevan.faceim.service.webview;

import android.content.Context;

public interface IWebJsService {
    interface IWebJsArguments {
        String URL_KEY = "key_url";
    }

    void openWebPage(Context context, String url);

}
