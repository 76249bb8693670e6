/*
 * Singleton IServiceDeepLinkRoute that turns a URI into an ARouter navigation or a service call.
 * routeUri falls back to the main page for a null URI, a different scheme, a uid that is missing,
 * non-numeric or not positive, or an unknown host and path.
 */
package com.valdevan.faceim.push.push.route;

import android.content.Context;
import android.net.Uri;

import com.alibaba.android.arouter.launcher.ARouter;
import com.valdevan.faceim.service.chat.ChatService;
import com.valdevan.faceim.service.game.SlaveGameService;
import com.valdevan.faceim.service.log.Log;
import com.valdevan.faceim.service.mainscene.MainSceneService;
import com.valdevan.faceim.service.push.IServiceDeepLinkRoute;

/**
 * Opens the page of a deep link: valdevan://im/chat?uid= the chat with uid,
 * valdevan://game/profile?uid= that player's game page, anything else the main page.
 */
public class DeepLinkRoute implements IServiceDeepLinkRoute {
    private static final String TAG = "DeepLinkRoute";
    private static final DeepLinkRoute instance = new DeepLinkRoute();

    public static DeepLinkRoute getInstance() {
        return instance;
    }

    private DeepLinkRoute() {
    }

    @Override
    public void openMainPage(Context context) {
        ARouter.getInstance().build(MainSceneService.MAIN_PATH).navigation(context);
    }

    @Override
    public void openMessagePage(Context context) {
        // Opens the main page on tab index 0 for the message page.
        ARouter.getInstance().build(MainSceneService.MAIN_PATH)
                .withInt(MainSceneService.EXTRA_TAB_INDEX, 0)
                .navigation(context);
    }

    @Override
    public void routeUri(Context context, Uri uri) {
        Log.d(TAG, "route " + uri);
        if (uri != null && "valdevan".equals(uri.getScheme())) {
            long uid;
            try {
                // getQueryParameter returns null when uid is absent, so trim throws
                // NullPointerException; that, and a NumberFormatException from text such as "abc",
                // are caught and give uid 0, which neither branch below accepts.
                uid = Long.parseLong(uri.getQueryParameter("uid").trim());
            } catch (RuntimeException e) {
                uid = 0;
            }
            if (uid > 0 && "im".equals(uri.getHost()) && "/chat".equals(uri.getPath())) {
                ChatService.getInstance().openChatFromContext(context, uid);
                return;
            }
            if (uid > 0 && "game".equals(uri.getHost()) && "/profile".equals(uri.getPath())) {
                SlaveGameService.getInstance().openHomePage(context, uid, 0);
                return;
            }
        }
        openMainPage(context);
    }
}
