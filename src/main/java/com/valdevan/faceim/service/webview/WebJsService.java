/*
 * Singleton that hands openWebPage to an implementation injected through setWebJsService. Calling
 * it before that throws NullPointerException, and each set replaces the target for all callers.
 */
package com.valdevan.faceim.service.webview;

import android.content.Context;

public class WebJsService implements IWebJsService {
    private IWebJsService webJsService;
    private static WebJsService INSTANCE = new WebJsService();

    public static WebJsService getInstance() {
        return INSTANCE;
    }

    private WebJsService() {
    }

    public void setWebJsService(IWebJsService service) {
        this.webJsService = service;
    }

    @Override
    public void openWebPage(Context context, String url) {
        webJsService.openWebPage(context, url);
    }
}
