/*
 * Walks the arrest flow from the game's home page through the camera to the game server's state.
 * It finds an empty slot in SlaveMainAdapter's data and clicks its release button, then builds the
 * CvActivity that the click started. The camera's own face features are bound to a new player,
 * Bob. The camera is made to see nobody and then a face again, and the test waits for Bob on the
 * scan strip. After the arrest click, it checks that the game server lists the signed-in player as
 * Bob's owner and that the camera page finishes.
 */
package com.valdevan.faceim.slavegame.view.camerascanpager;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valdevan.faceim.cv.CameraHost;
import com.valdevan.faceim.cv.camera.CvActivity;
import com.valdevan.faceim.cv.camera.CvFragmentDelegate;
import com.valdevan.faceim.loginmodel.LoginTestEnv;
import com.valdevan.faceim.measure.MeasureServiceImp;
import com.valdevan.faceim.recyclerview.AppRecyclerView;
import com.valdevan.faceim.service.cv.Face;
import com.valdevan.faceim.service.cv.Preview;
import com.valdevan.faceim.service.im.user.User;
import com.valdevan.faceim.service.measure.MeasureService;
import com.valdevan.faceim.slavegame.GameTestEnv;
import com.valdevan.faceim.slavegame.R;
import com.valdevan.faceim.slavegame.data.SlaveUserInfo;
import com.valdevan.faceim.slavegame.view.slavemain.SlaveMainActivity;
import com.valdevan.faceim.slavegame.view.slavemain.SlaveMainAdapter;
import com.valdevan.faceim.stubs.server.StandInServers;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraArrestSlaveViewTest {
    @After
    public void tearDown() throws Exception {
        GameTestEnv.stop();
    }

    /**
     * Measures with exact specs and lays out at the origin, so a RecyclerView creates the view
     * holders that findViewHolderForAdapterPosition returns. Without this, the lookup finds no
     * holder.
     */
    private static void layout(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    /**
     * "Scan arrest one" on an empty slot opens the camera; the face it sees is searched, the
     * player whose bound face it is shows on the strip, and "arrest" buys that player.
     */
    @Test
    public void arrestBuysThePlayerOnCamera() throws Exception {
        User me = GameTestEnv.start("13800000501");
        MeasureService.getInstance().setDelegate(new MeasureServiceImp(RuntimeEnvironment.getApplication()));
        long bob = GameTestEnv.newPlayer("Bob");
        Intent home = new Intent(RuntimeEnvironment.getApplication(), SlaveMainActivity.class);
        home.putExtra("enter_slave_home_pager_uid", me.getUid());
        SlaveMainActivity page = Robolectric.buildActivity(SlaveMainActivity.class, home).setup().get();
        AppRecyclerView list = page.findViewById(R.id.slave_page_home_page_recycler_view);
        SlaveMainAdapter adapter = (SlaveMainAdapter) list.getAdapter();
        // Holds the adapter position of the first empty slot for use outside the lambda; it stays
        // -1 until one is found.
        int[] empty = {-1};
        assertTrue(GameTestEnv.await(() -> {
            List<SlaveUserInfo> data = adapter.getData();
            for (int i = 0; i < data.size(); i++) {
                // slaveCardType 1 marks the slot treated as empty. The data index is shifted by
                // the header count to get the adapter position, so index 2 with one header becomes
                // position 3.
                if (data.get(i).slaveCardType == 1) {
                    empty[0] = i + adapter.getHeaderCount();
                    return true;
                }
            }
            return false;
        }));
        // A 4000 px height lets the list lay out enough rows for the found slot to have a view
        // holder.
        layout(list, 1080, 4000);
        list.findViewHolderForAdapterPosition(empty[0]).itemView.findViewById(R.id.slave_main_deblocking_release).performClick();

        // The click starts an activity rather than opening it here. LoginTestEnv hands back the
        // intent that was started, and that intent is then built as CvActivity.
        Intent started = LoginTestEnv.nextStarted();
        CvActivity camera = Robolectric.buildActivity(CvActivity.class, started).setup().get();
        // Searches the decor view tree depth first for the arrest view.
        CameraArrestSlaveView arrest = findArrestView(camera.getWindow().getDecorView());
        layout(camera.getWindow().getDecorView(), 720, 1280);

        // Bob's face is the one on camera (bound from this camera's own features).
        StandInServers.state().bindFaces(bob, Collections.singletonList(CameraHost.featuresOnCamera()));
        // The face leaves the camera and comes back, so the scan runs again now that it is bound.
        AtomicBoolean noFace = new AtomicBoolean();
        // Records when the preview reports an empty face array, which shows the picture with no
        // face has been processed.
        CvFragmentDelegate.getInstance().getPresenter().addMonitor(new Preview.DefaultMonitor() {
            @Override
            public void onFaces(Face[] faces) {
                if (faces.length == 0) {
                    noFace.set(true);
                }
            }
        });
        // A plain single-color picture with no face in it.
        Bitmap nobody = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888);
        nobody.eraseColor(Color.rgb(70, 90, 120));
        CameraHost.see(nobody);
        assertTrue(GameTestEnv.await(noFace::get));

        RecyclerView strip = arrest.findViewById(R.id.rcv_camera_scan_slave);
        // Shows a face again. Its features are now bound to Bob, so the search on this new
        // sighting can find him.
        CameraHost.see(0);
        assertTrue("Bob not on the strip", GameTestEnv.await(() -> strip.getAdapter().getItemCount() > 0
                && ((CameraScanSlaveAdapter) strip.getAdapter()).getUserInfo(0).base != null
                && ((CameraScanSlaveAdapter) strip.getAdapter()).getUserInfo(0).base.uid == bob));
        layout(strip, 1080, 600);
        strip.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_camera_scan_slave_arrest).performClick();
        // Reads the game server's player map by reflection. Bob's entry has an owner field, which
        // must come to equal the buyer's uid.
        Map<Long, ?> players = ReflectionHelpers.getField(StandInServers.game(), "players");
        assertTrue(GameTestEnv.await(() -> players.get(bob) != null
                && (long) ReflectionHelpers.getField(players.get(bob), "owner") == me.getUid()));
        // The camera page finishes after the arrest.
        assertTrue(GameTestEnv.await(camera::isFinishing));
    }

    /**
     * Returns the first CameraArrestSlaveView found depth first under the given view, or null if
     * there is none.
     */
    private static CameraArrestSlaveView findArrestView(View view) {
        if (view instanceof CameraArrestSlaveView) {
            return (CameraArrestSlaveView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                CameraArrestSlaveView found = findArrestView(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
