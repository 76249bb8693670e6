/*
 * Runs FlauntActivity against the game that GameTestEnv starts for a signed-in player. The first
 * test writes a face photo to disk and hands its path to the page. It clicks the photo in the list
 * and waits for the page's templateImageUrl field to move off the global config's fusion template,
 * then checks that OK swaps the first content view for the second. The second test points the
 * global template at a file the server lacks, sends to the one friend shown in the share dialog
 * and waits for the failure toast. Each test signs in with its own phone number, and tearDown
 * stops the activity and then the game.
 */
package com.valdevan.faceim.slavegame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.valdevan.faceim.loginmodel.LoginTestEnv;
import com.valdevan.faceim.service.im.user.User;
import com.valdevan.faceim.slavegame.context.SlaveGameContext;
import com.valdevan.faceim.stubs.server.StandInServers;
import com.valdevan.faceim.stubs.server.StandInState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class FlauntActivityTest {
    /**
     * Kept so tearDown can take the activity through pause, stop and destroy. It stays null when a
     * test fails before building it.
     */
    private ActivityController<FlauntActivity> controller;

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        GameTestEnv.stop();
    }

    /**
     * The page opens on the template with no failure shown; a picked face photo is uploaded and
     * fused, the fused picture replaces the template in the preview, and OK goes to the share step.
     */
    @Test
    public void pickedPhotoIsFusedAndShown() throws Exception {
        User me = GameTestEnv.start("13800000601");
        SlaveGameContext game = SlaveGameContext.getInstance();
        // The global config loads asynchronously after start. The template URL is read only once
        // it is there.
        assertTrue(GameTestEnv.await(() -> game.getSlaveGlobal().global != null));
        String template = game.getSlaveGlobal().global.fusion_template_image_url;

        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "face.jpg");
        // A flat 64 x 64 skin-toned JPEG is enough to be listed and picked; its pixels are not
        // checked.
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 160, 140));
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FlauntActivity.class);
        intent.putExtra("enter_flaunt_pager_uid", me.getUid());
        controller = Robolectric.buildActivity(FlauntActivity.class, intent).setup();
        FlauntActivity page = controller.get();
        // Before a pick: worded buttons and no failure; with no face photos, the worded empty state.
        assertEquals(View.GONE, page.findViewById(R.id.fail).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.contentView2).getVisibility());
        assertTrue(((TextView) page.findViewById(R.id.ok)).getText().length() > 0);
        assertTrue(((TextView) page.findViewById(R.id.cancel)).getText().length() > 0);
        TextView empty = page.findViewById(R.id.empty);
        // The empty state is awaited because the page's own search for face photos finishes
        // asynchronously.
        assertTrue(GameTestEnv.await(() -> empty.getVisibility() == View.VISIBLE));
        assertTrue(empty.getText().length() > 0);
        // Adds the photo to the list by path directly. The list is then measured and laid out by
        // hand so that a first child exists to be clicked.
        page.appendImages(Collections.singletonList(photo.getAbsolutePath()));
        RecyclerView list = page.findViewById(R.id.recyclerView);
        list.measure(1080, 400);
        list.layout(0, 0, 1080, 400);
        list.getChildAt(0).performClick();

        // The click starts the upload and fusion. The wait ends when the page's templateImageUrl
        // field no longer equals the original template, meaning the fused picture has replaced it.
        assertTrue(GameTestEnv.await(() -> !template.equals(ReflectionHelpers.getField(page, "templateImageUrl"))));
        assertNotEquals(template, ReflectionHelpers.getField(page, "templateImageUrl"));
        assertEquals(View.GONE, page.findViewById(R.id.fail).getVisibility());
        // OK goes on to the share step.
        page.findViewById(R.id.ok).performClick();
        assertEquals(View.GONE, page.findViewById(R.id.contentView1).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.contentView2).getVisibility());
    }

    /**
     * Sending the picture to a friend when the template can't be downloaded (the CDN has no such
     * file) reports the failure with a toast and leaves the page open.
     */
    @Test
    public void sendToFriendReportsMissingTemplate() {
        User me = GameTestEnv.start("13800000602");
        StandInState.Account friend = LoginTestEnv.friendOf(me);
        SlaveGameContext game = SlaveGameContext.getInstance();
        assertTrue(GameTestEnv.await(() -> game.getSlaveGlobal().global != null));
        // Overwrites the shared global config in place, so the page built next reads a URL for a
        // file the server does not hold.
        game.getSlaveGlobal().global.fusion_template_image_url = StandInServers.fileUrl("missing_template.png");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FlauntActivity.class);
        intent.putExtra("enter_flaunt_pager_uid", me.getUid());
        controller = Robolectric.buildActivity(FlauntActivity.class, intent).setup();
        // OK opens the share dialog. Its friend list is taken from the latest dialog and laid out
        // by hand.
        controller.get().findViewById(R.id.ok).performClick();
        RecyclerView friends = ShadowDialog.getLatestDialog().findViewById(R.id.rcv_friend_list);
        friends.measure(1080, 400);
        friends.layout(0, 0, 1080, 400);
        // The first row must be the friend made by LoginTestEnv.friendOf, so the click below sends
        // to that account.
        assertEquals(friend.nickname, ((TextView) friends.getChildAt(0).findViewById(R.id.tv_slave_share_name)).getText().toString());
        friends.getChildAt(0).performClick();

        assertTrue("send-failed toast", GameTestEnv.await(() -> "发送失败".equals(ShadowToast.getTextOfLatestToast())));
        // The failure leaves the activity open instead of finishing it.
        assertFalse(controller.get().isFinishing());
    }
}
