package com.valdevan.faceim.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Host side: the start command (README, "Start"), run as
 * {@code mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false}. It starts the
 * stand-in servers (stubs/java, com.valdevan.faceim.stubs.server.StandInServers), which set the
 * local setting that UrlConstants.init reads, before Robolectric creates the Application; then it
 * starts the manifest's launcher activity and, as Android would, every activity that the app
 * starts after it, until the screen settles. It prints the activity in front and saves the screen
 * (Robolectric's native graphics) to target/start-screen.png (-Dstart.out=DIR for another folder).
 * With -Dstart.user=signed-in, a user is signed in first: the stand-in server's answer to a phone
 * login (for an account that has bound a face before), stored as a successful login stores it
 * (after the start-up graph, which opens the login database), so the app starts as for a
 * returning user.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    private static final String SERVERS = "com.valdevan.faceim.stubs.server.StandInServers";
    /** The phone that the signed-in start signs in with. */
    private static final String PHONE = "13800000000";
    private static final long STEP_MS = 100;
    private static final int QUIET_STEPS = 40;
    private static final long QUIET_MS = 8_000;
    private static final long TIMEOUT_MS = 120_000;

    @BeforeClass
    public static void startServers() throws Exception {
        servers("start");
    }

    @AfterClass
    public static void stopServers() throws Exception {
        servers("stop");
    }

    private static void servers(String method) throws Exception {
        try {
            Class.forName(SERVERS).getMethod(method).invoke(null);
        } catch (ClassNotFoundException e) {
            System.out.println("start: no stand-in servers in the build (" + SERVERS + ")");
        }
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("start: application " + app.getClass().getName()
                + ", setting faceim.local.host=" + System.getProperty("faceim.local.host"));
        HostProviders.install(app);
        if ("signed-in".equals(System.getProperty("start.user"))) {
            signIn();
        }
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        List<ActivityController<? extends Activity>> started = new ArrayList<>();
        started.add(launch(launch));

        long deadline = System.currentTimeMillis() + TIMEOUT_MS;
        int quiet = 0;
        long changed = System.currentTimeMillis();
        Activity front = null;
        // Settled: nothing started and the same activity in front for QUIET_STEPS steps of the
        // main looper and QUIET_MS of real time (the app's background threads talk to the servers).
        while ((quiet < QUIET_STEPS || System.currentTimeMillis() - changed < QUIET_MS) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MS));
            Thread.sleep(20);
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                started.add(launch(next));
            }
            for (ActivityController<? extends Activity> controller : new ArrayList<>(started)) {
                if (controller.get().isFinishing()) {
                    controller.pause().stop().destroy();
                    started.remove(controller);
                }
            }
            if (started.isEmpty()) {
                break;
            }
            Activity now = started.get(started.size() - 1).get();
            if (next == null && now == front) {
                quiet++;
            } else {
                quiet = 0;
                changed = System.currentTimeMillis();
                front = now;
                System.out.println("start: in front: " + now.getClass().getName());
            }
        }
        if (front == null || started.isEmpty()) {
            System.out.println("start: no activity left in front");
            return;
        }
        System.out.println("start: activity in front: " + front.getClass().getName());
        File png = new File(System.getProperty("start.out", "target"), "start-screen.png");
        save(front.getWindow().getDecorView(), png);
        System.out.println("start: screen saved to " + png.getAbsolutePath());
    }

    /**
     * The calls a successful login makes (LoginPresenter) with the stand-in server's answer to a
     * phone login: the user row into the login database and into DataRepository's cache, and the
     * account's remind and privacy flags into the settings. By reflection, so the host does not tie
     * the build to them.
     */
    private static void signIn() throws Exception {
        // A returning user: the phone's account has bound a face before (one that matches no face
        // on camera), so the entry goes on to the main screen, not to the face-ID guide.
        Object state = Class.forName(SERVERS).getMethod("state").invoke(null);
        Object account = state.getClass().getMethod("signIn", String.class).invoke(state, "phone:" + PHONE);
        state.getClass().getMethod("bindFaces", long.class, List.class).invoke(state,
                account.getClass().getField("uid").getLong(account), java.util.Collections.singletonList(new float[128]));
        String[] host = System.getProperty("faceim.local.host").split(":");
        HttpURLConnection http = (HttpURLConnection) new URL("http://" + host[0] + ":" + host[1] + "/auth/v1/phone_login").openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        try (OutputStream out = http.getOutputStream()) {
            out.write(("{\"phone\":\"" + PHONE + "\",\"verify_code\":\"123456\"}").getBytes(StandardCharsets.UTF_8));
        }
        JsonObject answer;
        try (Reader in = new InputStreamReader(http.getInputStream(), StandardCharsets.UTF_8)) {
            answer = new JsonParser().parse(in).getAsJsonObject();
        }

        Object entryService = Class.forName("com.valdevan.faceim.service.entry.EntryService").getMethod("getInstance").invoke(null);
        Object startup = entryService.getClass().getMethod("getStartupDependency").invoke(entryService);
        java.util.concurrent.CountDownLatch ready = new java.util.concurrent.CountDownLatch(1);
        startup.getClass().getMethod("execute", Runnable.class).invoke(startup, (Runnable) ready::countDown);
        ready.await();

        Class<?> responseClass = Class.forName("com.valdevan.faceim.loginmodel.login.entity.LoginResponse");
        Object user = new Gson().fromJson(answer.get("data"), responseClass);
        Class<?> userInfo = Class.forName("com.valdevan.faceim.loginmodel.login.entity.UserInfo");
        Object config = responseClass.getMethod("getConfig").invoke(user);
        Object other = config.getClass().getMethod("getOther").invoke(config);
        userInfo.getMethod("setIsUserIdSetted", int.class).invoke(user, other.getClass().getMethod("getIsUserIdSetted").invoke(other));
        Class<?> databaseClass = Class.forName("com.valdevan.faceim.loginmodel.login.AbstractLoginDataBase");
        Object database = databaseClass.getMethod("getInstance").invoke(null);
        Object userDao = databaseClass.getMethod("userDao").invoke(database);
        Class.forName("com.valdevan.faceim.loginmodel.login.dao.UserDao").getMethod("insert", userInfo).invoke(userDao, user);
        Class<?> repository = Class.forName("com.valdevan.faceim.loginmodel.login.DataRepository");
        Object repositoryInstance = repository.getMethod("getInstance").invoke(null);
        repository.getMethod("setCachedUser", userInfo).invoke(repositoryInstance, user);
        for (String flags : new String[] {"getRemind", "getPrivacy"}) {
            Object saved = config.getClass().getMethod(flags).invoke(config);
            saved.getClass().getMethod("save", Context.class).invoke(saved, RuntimeEnvironment.getApplication());
        }
        System.out.println("start: signed in as uid " + userInfo.getMethod("getUid").invoke(user));
    }

    @SuppressWarnings("unchecked")
    private static ActivityController<? extends Activity> launch(Intent intent) throws ClassNotFoundException {
        ComponentName component = intent.getComponent();
        if (component == null) {
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
            component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
        }
        Class<? extends Activity> activityClass = (Class<? extends Activity>) Class.forName(component.getClassName());
        System.out.println("start: starting " + activityClass.getName());
        return Robolectric.buildActivity(activityClass, intent).setup();
    }

    private static void save(View view, File png) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
