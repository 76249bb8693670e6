/*
 * Wires app-wide service singletons to their implementations when a process starts. A few
 * delegates, the channel and push routing are set in every process; then onCreate returns unless
 * the current process name equals the package name. In that main process each setup step is
 * wrapped as a named Dependency whose lambda holds the work and whose dependsOn links name its
 * prerequisites. The steps are handed to EntryService in two groups, a base group and a login
 * group added through addLoginDependency. Login-group steps read the current user and skip
 * user-bound setup when nobody is logged in, and SocketDataHandler links the socket layer to
 * ImService's message seq.
 */
package com.valdevan.faceim;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.meituan.android.walle.WalleChannelReader;
import com.valdevan.faceim.bitmap.BitmapServiceImp;
import com.valdevan.faceim.bugly.BuglyServiceImpl;
import com.valdevan.faceim.camera.CameraServiceImp;
import com.valdevan.faceim.cdn.CdnServiceImp;
import com.valdevan.faceim.cv.CvServiceImp;
import com.valdevan.faceim.device.DeviceServiceImp;
import com.valdevan.faceim.discover.DiscoverServiceImp;
import com.valdevan.faceim.gallery.GalleryServiceImp;
import com.valdevan.faceim.httpjson.RetrofitManagerImp;
import com.valdevan.faceim.im.ImServiceImp;
import com.valdevan.faceim.keyboard.KeyBoardServiceImp;
import com.valdevan.faceim.lifecycle.LifecycleServiceImp;
import com.valdevan.faceim.measure.MeasureServiceImp;
import com.valdevan.faceim.netstate.NetStateServiceImp;
import com.valdevan.faceim.push.push.common.PushServiceImpl;
import com.valdevan.faceim.push.push.common.PushUtils;
import com.valdevan.faceim.push.push.route.DeepLinkRoute;
import com.valdevan.faceim.push.push.toutiaosdk.MessageConfig;
import com.valdevan.faceim.service.ToastProxy;
import com.valdevan.faceim.service.WebJsServiceImpl;
import com.valdevan.faceim.service.bitmap.BitmapService;
import com.valdevan.faceim.service.bugly.BuglyService;
import com.valdevan.faceim.service.camera.CameraService;
import com.valdevan.faceim.service.cdn.CdnService;
import com.valdevan.faceim.service.component.ComponentService;
import com.valdevan.faceim.service.component.IComponent;
import com.valdevan.faceim.service.constant.ValdevanDevTool;
import com.valdevan.faceim.service.constant.UrlConstants;
import com.valdevan.faceim.service.context.ContextService;
import com.valdevan.faceim.service.cv.CvService;
import com.valdevan.faceim.service.device.DeviceService;
import com.valdevan.faceim.service.discover.DiscoverService;
import com.valdevan.faceim.service.entry.EntryService;
import com.valdevan.faceim.service.entry.dependency.Dependency;
import com.valdevan.faceim.service.gallery.GalleryService;
import com.valdevan.faceim.service.game.SlaveGameService;
import com.valdevan.faceim.service.httpjson.RetrofitManager;
import com.valdevan.faceim.service.im.ImService;
import com.valdevan.faceim.service.im.user.User;
import com.valdevan.faceim.service.keyboard.KeyBoardService;
import com.valdevan.faceim.service.lifecycle.LifecycleService;
import com.valdevan.faceim.service.log.Log;
import com.valdevan.faceim.service.login.LoginApiService;
import com.valdevan.faceim.service.measure.MeasureService;
import com.valdevan.faceim.service.netstate.NetStateService;
import com.valdevan.faceim.service.push.PushService;
import com.valdevan.faceim.service.sharedpreferences.SharedPreferencesService;
import com.valdevan.faceim.service.socket.ISocketDataHandler;
import com.valdevan.faceim.service.socket.SocketService;
import com.valdevan.faceim.service.socket.entity.SocketConnectInfo;
import com.valdevan.faceim.service.statistics.StatisticsService;
import com.valdevan.faceim.service.storage.StorageService;
import com.valdevan.faceim.service.threadpool.ThreadPoolService;
import com.valdevan.faceim.service.webview.WebJsService;
import com.valdevan.faceim.sharedpreferences.SharedPreferencesServiceImp;
import com.valdevan.faceim.slavegame.context.SlaveGameContext;
import com.valdevan.faceim.slavegame.notify.data.GameNotifyDataService;
import com.valdevan.faceim.socket.service.SocketServiceImpl;
import com.valdevan.faceim.statistics.manager.StatisticContext;
import com.valdevan.faceim.statistics.manager.StatisticsImp;
import com.valdevan.faceim.storage.StorageMediaCacheServiceImpl;
import com.valdevan.faceim.storage.StorageServiceImp;
import com.valdevan.faceim.threadpool.ThreadPoolServiceImp;
import com.ss.android.tea.common.applog.AppLog;
import com.tencent.mmkv.MMKV;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class MainApplication extends Application {
    /**
     * Fallback handed to WalleChannelReader, used as the channel when none can be read from the
     * installed package.
     */
    private static final String DEFAULT_CHANNEL = "develop";

    private static final String TAG = "MainApplication";

    @Override
    public void onCreate() {
        super.onCreate();

        // These delegates are set before the main-process check, so every process of the app gets
        // them, not only the main one.
        MeasureService.getInstance().setDelegate(new MeasureServiceImp(this));

        LifecycleService.getInstance().setDelegate(new LifecycleServiceImp(this));
        DeviceService.getInstance().setDelegate(new DeviceServiceImp(this));

        ThreadPoolService.getInstance().setThreadPoolService(new ThreadPoolServiceImp());

        //设置渠道信息
        ContextService.setChannel(WalleChannelReader.getChannel(this, DEFAULT_CHANNEL));

        // Set here for every process; in the main process the sharedPreferencesService step sets
        // it again with a fresh SharedPreferencesServiceImp.
        SharedPreferencesService.getInstance().setDelegate(new SharedPreferencesServiceImp(this));

        // Push and deep-link routing are set up in every process. Inside, statistics and AppLog
        // are set up only in the process named "com.valdevan.faceim".
        initPushAndStats();

        // getCurrentProcessName returns an empty string when no running process matches, so a
        // process whose name cannot be found also stops here and gets none of the setup below.
        if(!getPackageName().equals(getCurrentProcessName())) {
            return;
        }

        // With the developer-tool provider present, the log level is set to 0; the same check
        // repeats after UrlConstants.init.
        if(ValdevanDevTool.isProviderAvailable(this)) {
            Log.setLogLevel(0);
        }

        UrlConstants.init(this);

        if(ValdevanDevTool.isProviderAvailable(this)) {
            Log.setLogLevel(0);
        }

        // Swaps Toast's static notification-service reference for a ToastProxy before any of the
        // steps below are even built; a reflection failure is only printed and startup goes on.
        hookToastService();

        final Application application = this;

        EntryService entryService = EntryService.getInstance();
        // MMKV must be initialized before MMKV.defaultMMKV is read, as the foreground listener in
        // kickoffService does; appContext is declared to depend on this step.
        Dependency mmkv = new Dependency("mmkvService", () -> {
            MMKV.initialize(application);
        });

        // Hands the application to ContextService, linked to run after the MMKV step.
        Dependency appContext = new Dependency("appContext", () -> {
            ContextService.setApplication(application);
        }).dependsOn(mmkv);

        Dependency sharedPreferences = new Dependency("sharedPreferencesService", () -> {
            SharedPreferencesService.getInstance().setDelegate(new SharedPreferencesServiceImp(application));
        });

        Dependency arouter = new Dependency("arouter", () -> {
            ARouter.init(application);
        });

        // Sets the delegate before calling init on it, and is declared to depend on both
        // sharedPreferences and appContext.
        Dependency retrofitManager = new Dependency("retrofitManagerInit", () -> {
            RetrofitManager.getInstance().setDelegate(new RetrofitManagerImp());
            RetrofitManager.getInstance().init(application);

        }).dependsOn(sharedPreferences).dependsOn(appContext);

        Dependency storage = new Dependency("storageService", () -> {
            StorageService.getInstance().setStorageService(new StorageServiceImp(application));
            StorageService.getInstance().setMediaService(StorageMediaCacheServiceImpl.getInstance());
            StorageService.getInstance().initDirectories(application);
        });

        Dependency bitmap = new Dependency("bitmapService", () -> {
            BitmapService.getInstance().setDelegate(new BitmapServiceImp());
        });

        Dependency keyboard = new Dependency("keyboardService", () -> {
            KeyBoardService.getInstance().setDelegate(new KeyBoardServiceImp());
        });

        Dependency cdn = new Dependency("cdnService", () -> {
            CdnService.getInstance().setDelegate(new CdnServiceImp());
        });

        Dependency netState = new Dependency("netStateService", () -> {
            NetStateService.getInstance().setDelegate(new NetStateServiceImp(application));
        });

        Dependency webjsService = new Dependency("webjsService", () -> {
            WebJsService.getInstance().setWebJsService(new WebJsServiceImpl());
        });

        // Registers the two components by class name, then calls onCreate with the application on
        // each component getComponents returns. Observable.fromArray with no scheduler emits on
        // the calling thread, so each onCreate has run before this step ends. Each item is cast to
        // IComponent.
        Dependency component = new Dependency("componentService", () -> {
            ComponentService.getInstance().register("com.valdevan.faceim.chat.ChatComponent");
            ComponentService.getInstance().register("com.valdevan.faceim.loginmodel.login.LoginComponent");
            List mergedComponent = ComponentService.getInstance().getComponents();
            CompositeDisposable disposable = new CompositeDisposable();
            disposable.add(Observable.fromArray(mergedComponent.toArray()).subscribe(item -> {
                ((IComponent) item).onCreate(application);
            }));
        });

        Dependency cvService = new Dependency("cvService", () -> {
            CvService.getInstance().setService(new CvServiceImp(application));
        });

        Dependency galleryService = new Dependency("galleryService", () -> {
            GalleryService.getInstance().setDelegate(new GalleryServiceImp(application));
        });

        Dependency cameraService = new Dependency("cameraService", () -> {
            CameraService.getInstance().setDelegate(new CameraServiceImp(application));
        });

        Dependency im = new Dependency("imService", () -> {
            ImService.getInstance().setDelegate(new ImServiceImp());
        });

        Dependency discoverService = new Dependency("discoverService", () -> {
            DiscoverService.getInstance().setDelegate(new DiscoverServiceImp());
        });

        Dependency initBugly = new Dependency("initBugly", () -> {
            BuglyService.getInstance().setDelegate(new BuglyServiceImpl());
            BuglyService.getInstance().initSdk(application, false);
        });

        // The order of this chain differs from the dependsOn links: mmkv is added after appContext
        // and retrofitManager, which need it directly or through appContext. The links, not this
        // order, are what name the prerequisites.
        entryService.addDependency(initBugly)
        .addDependency(appContext)
        .addDependency(sharedPreferences)
        .addDependency(arouter)
        .addDependency(retrofitManager)
        .addDependency(storage)
        .addDependency(bitmap)
        .addDependency(keyboard)
        .addDependency(cdn)
        .addDependency(netState)
        .addDependency(component)
        .addDependency(mmkv)
        .addDependency(webjsService)
        .addDependency(cvService)
        .addDependency(galleryService)
        .addDependency(cameraService)
        .addDependency(im)
        .addDependency(discoverService);

        // Puts the logged-in user's uid, as a decimal string, and token into RetrofitManager's
        // headers; with no current user nothing is set. This step has no dependsOn links.
        Dependency sign = new Dependency("retrofitManagerSign", () -> {
            User user = LoginApiService.getInstance().getCurrentUser();
            if (user != null) {
                RetrofitManager.getInstance().setHeader(String.valueOf(user.getUid()), user.getToken());
            }
        });

        // Only sets the socket delegate; imServiceStart and socketServiceStart both declare it as
        // a prerequisite.
        Dependency socketServiceRegister = new Dependency("socketServiceRegister", () -> {
            SocketService.getInstance().setDelegate(new SocketServiceImpl());
        });

        // Starts ImService for the current user's uid. socketServiceStart depends on this step,
        // and SocketDataHandler reads and writes the server message seq through ImService.
        Dependency imServiceStart = new Dependency("imServiceStart", () -> {
            User user = LoginApiService.getInstance().getCurrentUser();
            if (user != null) {
                ImService.getInstance().init(application, user.getUid());
            }
        }).dependsOn(socketServiceRegister);

        Dependency socketServiceStart = new Dependency("socketServiceStart", () -> {

            // Leaves an empty faceim.log in the app's external Documents files directory, deleting
            // any previous one first; an IOException is printed and socket setup continues.
            try {
                File logFile = new File(getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS) + "/faceim.log");
                logFile.delete();
                System.gc();
                logFile.createNewFile();
            }
            catch(IOException e) {
                e.printStackTrace();
            }

            // With a user logged in, the data handler is built with that user's uid and token and
            // registered before init is called; with no user, the socket is neither given a
            // handler nor initialized.
            User currentUser = LoginApiService.getInstance().getCurrentUser();
            if (currentUser != null) {
                SocketService.getInstance().registerDataHandler(new SocketDataHandler(currentUser.getUid(), currentUser.getToken()));
                SocketService.getInstance().init(application);

            }
        }).dependsOn(socketServiceRegister).dependsOn(imServiceStart);

        // Turns debug mode on, starts listening for kickouts and adds a foreground listener that
        // acts on a kick flag stored in MMKV; declared to depend on socketServiceStart.
        Dependency kickoffService = new Dependency("kickoffService", () -> {
            ContextService.setDebugMode(true);

            LoginApiService.getInstance().listenForKickout(application);
            LifecycleService.getInstance().addForegroundListener(new LifecycleService.ForegroundListener() {

                @Override
                public void onForeground() {
                    // On each return to the foreground, a stored kick flag forces a re-login. Only a
                    // stored reason of 7 is reported as a login on another device; the reason
                    // defaults to 8 when absent.
                    boolean isKicked = MMKV.defaultMMKV().getBoolean("key_is_kicked", false);
                    if(isKicked) {
                        int kickedReason = MMKV.defaultMMKV().decodeInt("key_is_kicked_reason", 8);
                        LoginApiService.getInstance().forceRelogin(MainApplication.this.getApplicationContext(), kickedReason == 7);
                    }
                }

                @Override
                public void onBackground() {}

                @Override
                public void onActivityResumed(Activity activity) {}
            });
        }).dependsOn(socketServiceStart);

        // For a logged-in user, initializes the game context with the uid, makes it the
        // SlaveGameService delegate, gives the notify data service the application and reports the
        // user to statistics; with no user none of this happens.
        Dependency slaveGameService = new Dependency("slaveGameService", () -> {
            User user = LoginApiService.getInstance().getCurrentUser();
            if (user != null) {
                SlaveGameContext.getInstance().initialize(application, user.getUid());
                SlaveGameService.getInstance().setDelegate(SlaveGameContext.getInstance());
                GameNotifyDataService.getInstance().setContext(application);
                StatisticsService.getInstance().reportUser(user);
            }
        }).dependsOn(socketServiceStart);

        // Second graph, kept apart from the base one and added through addLoginDependency.
        entryService.addLoginDependency(sign)
        .addLoginDependency(socketServiceRegister)
        .addLoginDependency(imServiceStart)
        .addLoginDependency(socketServiceStart)
        .addLoginDependency(slaveGameService)
        .addLoginDependency(kickoffService);
    }

    private void initPushAndStats() {
        if(PushUtils.isCurrentProcess(this, "com.valdevan.faceim")) {
            StatisticsImp statistics = new StatisticsImp(this, StatisticContext.getInstance().getStatisticId());
            StatisticsService.getInstance().setStatistics(statistics);
            AppLog.a(MessageConfig.getInstance(this));
        }

        final Application application = this;

        PushService.getInstance().setPushDelegate(new PushServiceImpl(application));
        PushService.getInstance().setDeepLinkRoute(DeepLinkRoute.getInstance());
    }

    /**
     * Finds this process's name by matching myPid against the running app processes. It returns an
     * empty string if the ActivityManager is missing or no entry matches, and the last matching
     * entry wins if several share the pid. Example: a process whose name carries a suffix such as
     * ":remote" gets that full name, which then fails the package-name check in onCreate.
     */
    private String getCurrentProcessName() {
        int pid = android.os.Process.myPid();
        String result = "";
        ActivityManager manager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        if(manager != null) {
            for(ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
                if(processInfo.pid == pid) {
                    result = processInfo.processName;
                }
            }
        }
        return result;
    }

    /**
     * Creates a throwaway Toast only to call the hidden getService method, which returns the
     * notification manager service object; ToastProxy wraps that object and the result is written
     * into Toast's static sService field.
     */
    private void hookToastService() {
        try {
            Toast toast = new Toast(MainApplication.this);
            Method getServiceMethod = toast.getClass().getDeclaredMethod("getService");
            getServiceMethod.setAccessible(true);
            Object iNotificationManager = getServiceMethod.invoke(toast);

            Object proxyIN = new ToastProxy().createProxy(MainApplication.this, iNotificationManager);

            Field sServiceField = Toast.class.getDeclaredField("sService");
            sServiceField.setAccessible(true);
            // sService is static, so the first argument to set is ignored and the proxy goes into
            // the class-level field.
            sServiceField.set(iNotificationManager, proxyIN);
        }
        catch(NoSuchMethodException | IllegalAccessException | InvocationTargetException | NoSuchFieldException e) {
            e.printStackTrace();
        }
    }

    /**
     * Gives the socket layer its connect details and keeps the server message seq in ImService's
     * sync info.
     */
    private class SocketDataHandler implements ISocketDataHandler {

        /**
         * Fetched once, when the handler is created inside socketServiceStart.
         */
        final private ImService imService = ImService.getInstance();

        /**
         * Fixed at construction from the user current in socketServiceStart; getConnectInfo always
         * sends these values.
         */
        long uid;
        String token;

        public SocketDataHandler(long uid, String token) {
            this.uid = uid;
            this.token = token;
        }

        @Override
        public SocketConnectInfo getConnectInfo() {
            // Device id stored under applog_did_value; a null or empty value is sent as an empty
            // string, so SocketConnectInfo never gets null for it.
            String deviceId = SharedPreferencesService.getInstance().getString("applog_did_value");
            if(TextUtils.isEmpty(deviceId)) {
                deviceId = "";
            }
            return new SocketConnectInfo(MainApplication.this, uid, token, deviceId);
        }

        @Override
        public void onLoggedIn() {

        }

        /**
         * Both seq methods delegate to ImService's chat model service, so the seq lives there
         * rather than in this handler.
         */
        @Override
        public long getServerMsgSeq() {
            return imService.getChatModelService().getServerMsgSeq();
        }

        @Override
        public void setServerMsgSeq(long msgSeq) {
            imService.getChatModelService().setServerMsgSeq(msgSeq);
        }
    }
}
