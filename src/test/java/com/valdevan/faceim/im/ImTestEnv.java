package com.valdevan.faceim.im;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Looper;

import com.google.protobuf.MessageLite;
import com.tencent.mmkv.MMKV;
import com.valdevan.faceim.cdn.CdnServiceImp;
import com.valdevan.faceim.host.HostVideo;
import com.valdevan.faceim.httpjson.RetrofitManagerImp;
import com.valdevan.faceim.loginmodel.login.DataRepository;
import com.valdevan.faceim.loginmodel.login.entity.UserInfo;
import com.valdevan.faceim.loginmodel.relation.service.LoginServiceImpl;
import com.valdevan.faceim.service.login.LoginApiService;
import com.valdevan.faceim.service.socket.ISocketDataHandler;
import com.valdevan.faceim.service.socket.entity.SocketConnectInfo;
import com.valdevan.faceim.stubs.server.StandInServers;
import com.valdevan.faceim.stubs.server.StandInState;
import com.valdevan.faceim.service.cdn.CdnService;
import com.valdevan.faceim.service.constant.LocalUrlStrategy;
import com.valdevan.faceim.service.constant.UrlConstants;
import com.valdevan.faceim.service.context.ContextService;
import com.valdevan.faceim.service.httpjson.RetrofitManager;
import com.valdevan.faceim.service.im.ImService;
import com.valdevan.faceim.service.sharedpreferences.SharedPreferencesService;
import com.valdevan.faceim.service.socket.SocketService;
import com.valdevan.faceim.service.storage.StorageService;
import com.valdevan.faceim.sharedpreferences.SharedPreferencesServiceImp;
import com.valdevan.faceim.socket.service.SocketServiceImpl;
import com.valdevan.faceim.socket.socket.GrpcSocketClient;
import com.valdevan.faceim.socket.socket.IClientStateHandler;
import com.valdevan.faceim.storage.StorageMediaCacheServiceImpl;
import com.valdevan.faceim.storage.StorageServiceImp;

import dataaccess.Service;

import org.robolectric.RuntimeEnvironment;

import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Test set-up of the messaging services the way MainApplication's start graph installs them,
 * with every endpoint on this machine (the local setting).
 */
public final class ImTestEnv {

    private ImTestEnv() {
    }

    /** localSetting: value of the local setting, e.g. "127.0.0.1:8080:20500". */
    public static Application install(String localSetting) {
        Application app = RuntimeEnvironment.getApplication();
        ContextService.setApplication(app);
        ContextService.setChannel("test");
        MMKV.initialize(app);
        SharedPreferencesService.getInstance().setDelegate(new SharedPreferencesServiceImp(app));
        System.setProperty(LocalUrlStrategy.KEY, localSetting);
        UrlConstants.init(app);
        RetrofitManager.getInstance().setDelegate(new RetrofitManagerImp());
        RetrofitManager.getInstance().init(app);
        StorageService.getInstance().setStorageService(new StorageServiceImp(app));
        StorageService.getInstance().setMediaService(StorageMediaCacheServiceImpl.getInstance());
        StorageService.getInstance().initDirectories(app);
        CdnService.getInstance().setDelegate(new CdnServiceImp());
        ImService.getInstance().setDelegate(new ImServiceImp());
        SocketService.getInstance().setDelegate(new SocketServiceImpl());
        return app;
    }

    /** Client states reported to the socket listeners since the last signIn. */
    public static final List<Integer> STATES = Collections.synchronizedList(new ArrayList<>());

    /**
     * Starts the stand-in servers, installs the services and signs a new account in the way the
     * start graph does after login (headers, IM service, socket data handler, socket start).
     */
    public static StandInState.Account signIn() {
        StandInServers.start();
        Application app = install(StandInServers.setting());
        StandInState.Account me = StandInServers.state().createAccount();
        startSession(app, me.uid, me.token);
        return me;
    }

    public static void startSession(Application app, long uid, String token) {
        LoginApiService.getInstance().setDelegate(new LoginServiceImpl());
        UserInfo info = new UserInfo();
        info.setUid(uid);
        info.setToken(token);
        DataRepository.getInstance().setCachedUser(info);
        RetrofitManager.getInstance().setHeader(String.valueOf(uid), token);
        ImService.getInstance().init(app, uid);
        STATES.clear();
        SocketService.getInstance().addClientStateListener(STATES::add);
        SocketService.getInstance().registerDataHandler(new DataHandler(app, uid, token));
        SocketService.getInstance().init(app);
    }

    /** Logout teardown of the socket, then the servers stop. */
    public static void tearDown() {
        boolean[] done = {false};
        if (StandInServers.isRunning()) {
            SocketService.getInstance().runOnContext(RuntimeEnvironment.getApplication(), () -> done[0] = true);
            await(() -> done[0]);
        }
        StandInServers.stop();
        System.clearProperty(LocalUrlStrategy.KEY);
    }

    /** A second user's client, logged in over its own broker stream (GrpcSocketClient). */
    public static GrpcSocketClient peer(StandInState.Account account, List<Object> received) {
        GrpcSocketClient client = new GrpcSocketClient(new IClientStateHandler<MessageLite>() {
            @Override
            public void onConnected() {
            }

            @Override
            public void onMessage(MessageLite message) {
                received.add(message);
            }

            @Override
            public void onConnectResult(boolean success) {
            }

            @Override
            public void onDisconnect() {
                received.add("closed");
            }

            @Override
            public void onError(Throwable e) {
                received.add("closed");
            }
        }, new DataHandler(RuntimeEnvironment.getApplication(), account.uid, account.token));
        if (!client.connect(UrlConstants.imBrokerHost, UrlConstants.imBrokerPort)) {
            throw new AssertionError("peer login failed");
        }
        return client;
    }

    /** The peer's inbox on the server (PullMsg from the start). */
    public static List<dataaccess.Message.Msg> pull(GrpcSocketClient peer, StandInState.Account account) {
        return peer.getBlockingStub().pullMsg(Service.PullMsgRequest.newBuilder()
                .setHeader(header(account)).setLimit(30).setMsgSeq(0).build()).getMsgsList();
    }

    /** The bytes a URL serves (the CDN stand-in's copy of an upload). */
    public static byte[] download(String url) throws java.io.IOException {
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }

    /** A file of the given bytes in the app's cache dir. */
    public static java.io.File file(String name, byte[] data) throws java.io.IOException {
        java.io.File file = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            out.write(data);
        }
        return file;
    }

    /**
     * A clip in the cache dir as the app's recordings are written: frames coded by the host's encoder
     * (HostVideo.frame), 100 ms apart, through MediaMuxer.
     */
    public static java.io.File clip(String name, int frames, int width, int height) throws java.io.IOException {
        java.io.File file = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        MediaMuxer muxer = new MediaMuxer(file.getPath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        int track = muxer.addTrack(MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height));
        muxer.start();
        Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        for (int i = 0; i < frames; i++) {
            byte[] frame = HostVideo.frame(picture, i * 100000L);
            info.set(0, frame.length, i * 100000L, MediaCodec.BUFFER_FLAG_KEY_FRAME);
            muxer.writeSampleData(track, ByteBuffer.wrap(frame), info);
        }
        muxer.stop();
        muxer.release();
        return file;
    }

    /** Puts the file in the phone's photo library, as last changed at the given second. */
    public static String library(java.io.File file, long seconds) {
        file.setLastModified(seconds * 1000);
        android.content.ContentValues values = new android.content.ContentValues();
        values.put(android.provider.MediaStore.MediaColumns.DATA, file.getPath());
        RuntimeEnvironment.getApplication().getContentResolver().insert(file.getName().endsWith(".mp4")
                ? android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI : android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        return file.getPath();
    }

    /** Posts JSON to the stand-in API as the account (as its app would); the HTTP status. */
    public static int post(StandInState.Account account, String path, String json) throws java.io.IOException {
        java.net.HttpURLConnection post = (java.net.HttpURLConnection) new java.net.URL(StandInServers.httpUrl() + path).openConnection();
        post.setDoOutput(true);
        post.setRequestProperty("Content-Type", "application/json");
        post.setRequestProperty("X-UID", String.valueOf(account.uid));
        post.setRequestProperty("X-TOKEN", account.token);
        post.getOutputStream().write(json.getBytes("UTF-8"));
        return post.getResponseCode();
    }

    public static Service.RequestHeader header(StandInState.Account account) {
        return Service.RequestHeader.newBuilder().setUid(account.uid).setToken(account.token).build();
    }

    /** The socket data handler as MainApplication's start graph gives it. */
    static class DataHandler implements ISocketDataHandler {
        private final Application app;
        private final long uid;
        private final String token;

        DataHandler(Application app, long uid, String token) {
            this.app = app;
            this.uid = uid;
            this.token = token;
        }

        @Override
        public SocketConnectInfo getConnectInfo() {
            return new SocketConnectInfo(app, uid, token, "");
        }

        @Override
        public void onLoggedIn() {
        }

        @Override
        public long getServerMsgSeq() {
            return ImService.getInstance().getChatModelService().getServerMsgSeq();
        }

        @Override
        public void setServerMsgSeq(long seq) {
            ImService.getInstance().getChatModelService().setServerMsgSeq(seq);
        }
    }

    /**
     * Waits until the session's start-up friend sync has stored its list: it drops cached friends
     * its list lacks, so friends made before it ends may be dropped again.
     */
    public static boolean friendsSynced(long uid) {
        return await(() -> RuntimeEnvironment.getApplication()
                .getSharedPreferences("userDbExtra_" + uid, 0).getLong("version", -1) != -1);
    }

    /**
     * Runs the main looper until the condition holds (60 s at most), the phone's clock moving with
     * the wait; returns the last answer.
     */
    public static boolean await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return true;
    }
}
