package com.valdevan.faceim.loginmodel;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tencent.mmkv.MMKV;
import com.valdevan.faceim.bitmap.BitmapServiceImp;
import com.valdevan.faceim.cdn.CdnServiceImp;
import com.valdevan.faceim.context.protocol.ActivityManager;
import com.valdevan.faceim.context.protocol.ILoadingView;
import com.valdevan.faceim.httpjson.RetrofitManagerImp;
import com.valdevan.faceim.im.ImServiceImp;
import com.valdevan.faceim.im.ImTestEnv;
import com.valdevan.faceim.lifecycle.LifecycleServiceImp;
import com.valdevan.faceim.loginmodel.login.LoginComponent;
import com.valdevan.faceim.loginmodel.login.LoginPresenter;
import com.valdevan.faceim.loginmodel.login.LoginView;
import com.valdevan.faceim.service.WebJsServiceImpl;
import com.valdevan.faceim.service.bitmap.BitmapService;
import com.valdevan.faceim.service.cdn.CdnService;
import com.valdevan.faceim.service.constant.UrlConstants;
import com.valdevan.faceim.service.context.ContextService;
import com.valdevan.faceim.service.cv.CvService;
import com.valdevan.faceim.service.cv.ICvService;
import com.valdevan.faceim.service.entry.EntryService;
import com.valdevan.faceim.service.httpjson.RetrofitManager;
import com.valdevan.faceim.service.im.ImService;
import com.valdevan.faceim.service.im.user.IRelationService;
import com.valdevan.faceim.service.im.user.User;
import com.valdevan.faceim.service.lifecycle.LifecycleService;
import com.valdevan.faceim.service.login.LoginApiService;
import com.valdevan.faceim.service.sharedpreferences.SharedPreferencesService;
import com.valdevan.faceim.service.socket.SocketService;
import com.valdevan.faceim.service.statistics.StatisticsService;
import com.valdevan.faceim.service.storage.StorageService;
import com.valdevan.faceim.service.threadpool.ThreadPoolService;
import com.valdevan.faceim.service.webview.WebJsService;
import com.valdevan.faceim.sharedpreferences.SharedPreferencesServiceImp;
import com.valdevan.faceim.socket.service.SocketServiceImpl;
import com.valdevan.faceim.statistics.manager.StatisticsImp;
import com.valdevan.faceim.storage.StorageMediaCacheServiceImpl;
import com.valdevan.faceim.storage.StorageServiceImp;
import com.valdevan.faceim.stubs.server.StandInServers;
import com.valdevan.faceim.stubs.server.StandInState;
import com.valdevan.faceim.threadpool.ThreadPoolServiceImp;
import com.valdevan.faceim.wxapi.WXLogin;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Test set-up of the services the login and settings screens use, the way MainApplication installs
 * them, against the stand-in servers (every endpoint on this machine).
 */
public final class LoginTestEnv {

    private LoginTestEnv() {
    }

    public static Application install() {
        StandInServers.start();
        Application app = RuntimeEnvironment.getApplication();
        ContextService.setApplication(app);
        ContextService.setChannel("test");
        LifecycleService.getInstance().setDelegate(new LifecycleServiceImp(app));
        ThreadPoolService.getInstance().setThreadPoolService(new ThreadPoolServiceImp());
        StatisticsService.getInstance().setStatistics(new StatisticsImp(app, "test"));
        MMKV.initialize(app);
        SharedPreferencesService.getInstance().setDelegate(new SharedPreferencesServiceImp(app));
        UrlConstants.init(app);
        ARouter.init(app);
        // ARouter initialises once per class loader: routes without a context use this test's
        // application, not the first one's.
        try {
            ReflectionHelpers.setStaticField(Class.forName("com.alibaba.android.arouter.launcher._ARouter"), "mContext", app);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        RetrofitManager.getInstance().setDelegate(new RetrofitManagerImp());
        RetrofitManager.getInstance().init(app);
        StorageService.getInstance().setStorageService(new StorageServiceImp(app));
        StorageService.getInstance().setMediaService(StorageMediaCacheServiceImpl.getInstance());
        StorageService.getInstance().initDirectories(app);
        CdnService.getInstance().setDelegate(new CdnServiceImp());
        BitmapService.getInstance().setDelegate(new BitmapServiceImp());
        WebJsService.getInstance().setWebJsService(new WebJsServiceImpl());
        CvService.getInstance().setService(cvService(app));
        ImService.getInstance().setDelegate(new ImServiceImp());
        SocketService.getInstance().setDelegate(new SocketServiceImpl());
        new LoginComponent().onCreate(app);
        // The login module's singletons outlive a test: start each one signed out, with the login
        // graph not yet run and no WeChat API bound to an earlier test's application.
        if (LoginApiService.getInstance().getCurrentUser() != null) {
            LoginApiService.getInstance().clearSession();
        }
        EntryService.getInstance().getEntryState().reset();
        // Screens of earlier tests are not open any more.
        ReflectionHelpers.setField(ActivityManager.getInstance(), "topActivity", null);
        ((List<?>) ReflectionHelpers.getField(ActivityManager.getInstance(), "activities")).clear();
        try {
            Field api = WXLogin.class.getDeclaredField("api");
            api.setAccessible(true);
            api.set(WXLogin.getInstance(), null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return app;
    }

    /** The app's face engine service when it is in the build, else one that does nothing. */
    private static ICvService cvService(Application app) {
        try {
            return (ICvService) Class.forName("com.valdevan.faceim.cv.CvServiceImp")
                    .getConstructor(android.content.Context.class).newInstance(app);
        } catch (ReflectiveOperationException e) {
            return new ICvService() {
                @Override
                public <Controller extends IController> Controller execute(IRequest<?, Controller> request) {
                    return null;
                }

                @Override
                public void start() {
                }

                @Override
                public void release() {
                }
            };
        }
    }

    public static void uninstall() {
        StandInServers.stop();
    }

    /** Signs in with phone and SMS code through the login presenter; returns the stored user. */
    public static User login(String phone) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new LoginPresenter(host, new LoginView(host), LOADING).loginByPhoneCode(phone, "123456");
        await(() -> LoginApiService.getInstance().getCurrentUser() != null);
        // The screen the login routes to is not part of what the caller tests.
        nextStarted();
        shadowOf(host).getNextStartedActivityForResult();
        User user = LoginApiService.getInstance().getCurrentUser();
        ImService.getInstance().init(RuntimeEnvironment.getApplication(), user.getUid());
        return user;
    }

    /**
     * A new friend of me on the server, whom the app knows: its friend list is fetched again, as
     * the friend list page does, once the start-up sync is done.
     */
    public static StandInState.Account friendOf(User me) {
        assertTrue("start-up friend sync", ImTestEnv.friendsSynced(me.getUid()));
        StandInState.Account friend = StandInServers.state().createAccount();
        StandInServers.state().makeFriends(me.getUid(), friend.uid);
        IRelationService relations = ImService.getInstance().getRelationService();
        relations.listFriends(0, 50).subscribe(users -> { }, e -> { });
        assertTrue("friend known", await(() -> relations.isFriend(friend.uid)));
        return friend;
    }

    /** WeChat installed on the phone, signed as its SDK expects. */
    public static void installWeChat() throws Exception {
        Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.signatures = new Signature[]{new Signature((String) signature.get(null))};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
    }

    /** Runs the main looper until the condition holds (60 s at most); returns the last answer. */
    public static boolean await(BooleanSupplier condition) {
        return ImTestEnv.await(condition);
    }

    /** The next activity started in the application, waiting for it if need be. */
    public static Intent nextStarted() {
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    public static final ILoadingView LOADING = new ILoadingView() {
        @Override
        public void show() {
        }

        @Override
        public void hide() {
        }

        @Override
        public boolean isShowing() {
            return false;
        }
    };
}
