/*
 * Checks that SlaveStoreActivity lists a friend and a gallery stranger, and that it can buy both.
 * The order of setup matters: the friend relation and the IM session are established, and the
 * friend list has arrived, before the store opens. The gallery photo and the storage permissions
 * are also in place before setup. After the friend's row shows as sold, the stranger is bought
 * through the activity's button callback. The test then checks, through the face cluster
 * controller, that a user was bound to the stranger's cluster.
 */
package com.valdevan.faceim.slavegame.view.slaveshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.valdevan.faceim.cv.CvTestEnv;
import com.valdevan.faceim.measure.MeasureServiceImp;
import com.valdevan.faceim.service.cv.Cluster;
import com.valdevan.faceim.service.im.ImService;
import com.valdevan.faceim.service.im.user.User;
import com.valdevan.faceim.service.measure.MeasureService;
import com.valdevan.faceim.slavegame.GameTestEnv;
import com.valdevan.faceim.slavegame.R;
import com.valdevan.faceim.stubs.server.StandInServers;
import com.valdevan.faceim.style.imagegrid.slave.SlaveItemData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * Native graphics mode gives Android bitmaps real pixel data, which the gallery scan of the saved
 * photo needs to read.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SlaveStoreActivityTest {
    private ActivityController<SlaveStoreActivity> controller;

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        GameTestEnv.stop();
    }

    /**
     * The store lists a friend for sale at the server's price; buying marks the row bought. A
     * stranger from the gallery's first face cluster, bought by face, is bound to that cluster.
     */
    @Test
    public void storeListsFriendsAndBuysOne() throws Exception {
        User me = GameTestEnv.start("13800000701");
        long bob = GameTestEnv.newPlayer("Bob");
        StandInServers.state().makeFriends(me.getUid(), bob);
        // The IM session of the new friend list (as at the next start).
        ImService.getInstance().init(RuntimeEnvironment.getApplication(), me.getUid());
        // Without this wait the store could open before the friend list arrives.
        assertTrue(GameTestEnv.await(() -> !ImService.getInstance().getRelationService().getFriendList().isEmpty()));

        // The gallery scan behind the store reads the photos the player allowed it to: one stranger.
        MeasureService.getInstance().setDelegate(new MeasureServiceImp(RuntimeEnvironment.getApplication()));
        // The generated picture is written as a JPEG into the app cache and then registered as the
        // gallery's only photo.
        File photo = CvTestEnv.save(CvTestEnv.picture(800, 800, 1, 200, 150, 360),
                new File(RuntimeEnvironment.getApplication().getCacheDir(), "stranger.jpg"));
        CvTestEnv.gallery(photo);
        // Granted before the activity is set up, so the gallery scan the store starts can read the
        // photo.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        controller = Robolectric.buildActivity(SlaveStoreActivity.class).setup();
        SlaveStoreActivity store = controller.get();
        RecyclerView list = store.findViewById(R.id.fl_slave_shop_container);
        SlaveStoreAdapter adapter = (SlaveStoreAdapter) list.getAdapter();
        // Two rows are expected: the friend at index 0 at the server's price of 100, and the
        // stranger at index 1.
        assertTrue(GameTestEnv.await(() -> adapter.getItemCount() == 2
                && ((SlaveItemData) adapter.getItem(0)).price == 100));
        // A measure and layout pass makes the RecyclerView create its child views; without it
        // getChildAt(0) would return null.
        list.measure(1080, 2000);
        list.layout(0, 0, 1080, 2000);
        assertEquals("Bob", ((TextView) list.getChildAt(0).findViewById(R.id.slave_store_item_name)).getText().toString());
        list.getChildAt(0).findViewById(R.id.slave_store_item_buy).performClick();
        // The row counts as bought once its item state switches to STATE_SOLD.
        assertTrue(GameTestEnv.await(() -> ((SlaveItemData) adapter.getItem(0)).state == SlaveItemData.STATE_SOLD));

        // An empty callback is enough here; the request is created only to reach its controller's
        // cluster data.
        Cluster.IController clusters = Cluster.Request.create(new Cluster.ICallback() {
        }).getController();
        // The first person cluster is the stranger from the single gallery photo.
        long stranger = clusters.getPersonMedia().keyAt(0);
        // The stranger's row, below the screen: its buy button.
        store.onButtonClick(adapter.getItem(1), 1);
        // Exactly one uid bound to the cluster shows the purchase tied the bought player to that
        // face.
        assertTrue(GameTestEnv.await(() -> clusters.getPersonUids(stranger).size() == 1));
    }
}
