package com.valdevan.faceim.slavegame.view.camerascanpager;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.valdevan.faceim.loginmodel.LoginTestEnv;
import com.valdevan.faceim.service.im.user.User;
import com.valdevan.faceim.slavegame.GameTestEnv;
import com.valdevan.faceim.slavegame.R;
import com.valdevan.faceim.stubs.server.StandInServers;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CameraArrestSlaveViewTest {
    @After
    public void tearDown() {
        GameTestEnv.stop();
    }

    /** G5: the player the camera's face search matched shows on the strip, and "arrest" buys them. */
    @Test
    public void arrestBuysTheScannedPlayer() {
        User me = GameTestEnv.start("13800000501");
        User bob = new User();
        bob.setUid(GameTestEnv.newPlayer("Bob"));
        Activity camera = Robolectric.buildActivity(Activity.class).setup().get();
        CameraArrestSlaveView view = new CameraArrestSlaveView(camera);
        camera.setContentView(view);
        // What SlaveHomePageUiHelper.startCameraArrest hands on from a scan's results.
        view.setUnRegisterUserLists(new ArrayList<>());
        view.setCameraArrestUser(new ArrayList<>(Collections.singletonList(bob)));

        RecyclerView strip = view.findViewById(R.id.rcv_camera_scan_slave);
        assertTrue(LoginTestEnv.await(() -> strip.getAdapter().getItemCount() == 1));
        strip.measure(1080, 600);
        strip.layout(0, 0, 1080, 600);
        strip.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_camera_scan_slave_arrest).performClick();
        Map<Long, ?> players = ReflectionHelpers.getField(StandInServers.game(), "players");
        assertTrue(LoginTestEnv.await(() -> (long) ReflectionHelpers.getField(players.get(bob.getUid()), "owner") == me.getUid()));
    }
}
