/*
 * Routing the service layer implements: two fixed destinations plus a handler for any deep-link
 * Uri.
 */
package com.valdevan.faceim.service.push;

import android.content.Context;
import android.net.Uri;

/**
 * 交由服务层实现的DeepLink路由逻辑
 */
public interface IServiceDeepLinkRoute {

    /**
     *  一些预设定的路由处理
     */
    void openMainPage(Context context);
    void openMessagePage(Context context);

    void routeUri(Context context , Uri uri);
}
