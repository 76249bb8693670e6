package com.valdevan.faceim.loginmodel.login.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.valdevan.faceim.cv.CameraHost;
import com.valdevan.faceim.cv.camera.CvFragmentDelegate;
import com.valdevan.faceim.im.ImTestEnv;
import com.valdevan.faceim.loginmodel.LoginTestEnv;
import com.valdevan.faceim.loginmodel.account.AccountMergeActivity;
import com.valdevan.faceim.loginmodel.R;
import com.valdevan.faceim.loginmodel.login.widget.scanprogressview.ProgressGravity;
import com.valdevan.faceim.measure.MeasureServiceImp;
import com.valdevan.faceim.service.cv.Face;
import com.valdevan.faceim.service.cv.Preview;
import com.valdevan.faceim.service.im.user.User;
import com.valdevan.faceim.service.login.LoginApiService;
import com.valdevan.faceim.service.measure.MeasureService;
import com.valdevan.faceim.stubs.server.StandInServers;
import com.valdevan.faceim.stubs.server.StandInState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/**
 * On the scan page, a face looking straight ahead captures nothing; the head turned left,
 * right, up and down gives the four angles, whose features fsearch/v1/bind-faceid binds. A refused
 * bind is shown and the angles can be collected again.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanPresenterTest {

    @After
    public void tearDown() {
        LoginTestEnv.uninstall();
    }

    @Test
    public void turnedHeadOnCameraBindsTheFace() throws Exception {
        Application app = LoginTestEnv.install();
        MeasureService.getInstance().setDelegate(new MeasureServiceImp(app));
        User me = LoginTestEnv.login("13800000066");
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class).setup().get();
        ScanPresenter presenter = (ScanPresenter) scan.presenter;
        AtomicInteger mask = ReflectionHelpers.getField(presenter, "capturedMask");
        Set<Integer> pending = ReflectionHelpers.getField(presenter, "pendingCaptures");

        // Straight ahead: the page sees the face and captures nothing.
        AtomicInteger seen = new AtomicInteger();
        CvFragmentDelegate.getInstance().getPresenter().addMonitor(new Preview.DefaultMonitor() {
            @Override
            public void onFaces(Face[] faces) {
                if (faces.length == 1) {
                    seen.incrementAndGet();
                }
            }
        });
        CameraHost.see(0);
        assertTrue(LoginTestEnv.await(() -> seen.get() >= 10));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, mask.get());
        assertTrue(pending.isEmpty());

        StandInState.Account account = StandInServers.state().account(me.getUid());
        String token = account.token;
        account.token = "expired";
        turnHead(mask, () -> app.getString(R.string.bind_failure).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(account.faces.isEmpty());

        account.token = token;
        turnHead(mask, () -> account.faces.size() == 4);
    }

    /**
     * After a first account binds a face on this phone, a second account binding the same face is
     * told of the similar account and gets the merge page, with a card for the first (scanned by
     * Carol in the game) on screen.
     */
    @Test
    public void secondAccountWithTheSameFaceGetsTheMergePage() throws Exception {
        Application app = LoginTestEnv.install();
        MeasureService.getInstance().setDelegate(new MeasureServiceImp(app));
        StandInState.Account first = StandInServers.state().account(LoginTestEnv.login("13800000067").getUid());
        ActivityController<ScanActivity> firstScan = Robolectric.buildActivity(ScanActivity.class).setup();
        turnHead(ReflectionHelpers.getField(firstScan.get().presenter, "capturedMask"), () -> first.faces.size() == 4);
        firstScan.pause().stop().destroy();
        LoginApiService.getInstance().clearSession();
        first.avtUrl = StandInServers.fileUrl("first.png");
        StandInState.Account carol = StandInServers.state().createAccount();
        carol.nickname = "Carol";
        assertEquals(200, ImTestEnv.post(carol, "/game/v1/buy_slave", "{\"uid\":" + first.uid + "}"));

        LoginTestEnv.login("13800000068");
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class).setup().get();
        turnHead(ReflectionHelpers.getField(scan.presenter, "capturedMask"), () -> ReflectionHelpers.getField(scan, "hasTmpAlike"));
        Intent[] merge = new Intent[1];
        assertTrue(LoginTestEnv.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && AccountMergeActivity.class.getName().equals(next.getComponent().getClassName())) {
                merge[0] = next;
            }
            return merge[0] != null;
        }));

        AccountMergeActivity page = Robolectric.buildActivity(AccountMergeActivity.class, merge[0]).setup().get();
        View screen = page.getWindow().getDecorView();
        assertTrue(LoginTestEnv.await(() -> {
            screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            screen.layout(0, 0, 1080, 1920);
            TextView card = screen.findViewById(R.id.tv_account_merge_scan);
            return card != null && "Scanned by Carol".contentEquals(card.getText()) && card.getHeight() > 0;
        }));
    }

    /** Turns the head to its left, right, up, each until its angle is captured, then down until done. */
    private static void turnHead(AtomicInteger mask, BooleanSupplier done) {
        // Facing the camera, a head turned to its left shows its eyes and mouth to the picture's right.
        turn(0.13f, 0, () -> (mask.get() & ProgressGravity.LEFT) != 0);
        turn(-0.13f, 0, () -> (mask.get() & ProgressGravity.RIGHT) != 0);
        turn(0, -0.1f, () -> (mask.get() & ProgressGravity.TOP) != 0);
        turn(0, 0.1f, done);
    }

    private static void turn(float turnX, float turnY, BooleanSupplier captured) {
        CameraHost.see(0, turnX, turnY);
        assertTrue(LoginTestEnv.await(captured));
    }
}
