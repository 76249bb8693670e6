package com.valdevan.faceim.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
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

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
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
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    private static final String SERVERS = "com.valdevan.faceim.stubs.server.StandInServers";
    private static final long STEP_MS = 100;
    private static final int QUIET_STEPS = 40;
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
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        List<ActivityController<? extends Activity>> started = new ArrayList<>();
        started.add(launch(launch));

        long deadline = System.currentTimeMillis() + TIMEOUT_MS;
        int quiet = 0;
        Activity front = null;
        while (quiet < QUIET_STEPS && System.currentTimeMillis() < deadline) {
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
