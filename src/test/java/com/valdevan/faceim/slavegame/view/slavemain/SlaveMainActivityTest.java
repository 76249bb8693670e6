package com.valdevan.faceim.slavegame.view.slavemain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valdevan.faceim.loginmodel.LoginTestEnv;
import com.valdevan.faceim.recyclerview.AppRecyclerView;
import com.valdevan.faceim.service.game.SlaveGameService;
import com.valdevan.faceim.service.im.user.User;
import com.valdevan.faceim.slavegame.GameTestEnv;
import com.valdevan.faceim.slavegame.R;
import com.valdevan.faceim.slavegame.data.SlaveUserInfo;
import com.valdevan.faceim.slavegame.notify.view.SlaveNotifyActivity;
import com.valdevan.faceim.slavegame.view.slavemain.cardholder.SlaveMainPagerCardViewHolder;
import com.valdevan.faceim.stubs.server.StandInServers;
import com.valdevan.faceim.style.menu.CommonTipOffLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SlaveMainActivityTest {
    private ActivityController<SlaveMainActivity> controller;

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        GameTestEnv.stop();
    }

    private SlaveMainActivity open(long uid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SlaveMainActivity.class);
        intent.putExtra("enter_slave_home_pager_uid", uid);
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        controller = Robolectric.buildActivity(SlaveMainActivity.class, intent).setup();
        return controller.get();
    }

    private static SlaveMainAdapter adapter(Activity page) {
        return (SlaveMainAdapter) ((AppRecyclerView) page.findViewById(R.id.slave_page_home_page_recycler_view)).getAdapter();
    }

    /** Buys the player whose home is shown through the bottom bar's buy. */
    private SlaveMainActivity buyFromTheirHome(long uid) {
        SlaveMainActivity page = open(uid);
        View buy = page.findViewById(R.id.slave_main_host_buy_description);
        assertTrue(GameTestEnv.await(() -> buy.getVisibility() == View.VISIBLE && buy.hasOnClickListeners()));
        buy.performClick();
        return page;
    }

    /** The card of a slave on the shown home, once the list has loaded it. */
    private static SlaveMainPagerCardViewHolder cardOf(SlaveMainActivity home, long uid) {
        assertTrue(GameTestEnv.await(() -> adapter(home).findSlaveByUid(uid) != null));
        AppRecyclerView list = home.findViewById(R.id.slave_page_home_page_recycler_view);
        list.measure(1080, 4000);
        list.layout(0, 0, 1080, 4000);
        int position = adapter(home).getData().indexOf(adapter(home).findSlaveByUid(uid)) + adapter(home).getHeaderCount();
        SlaveMainPagerCardViewHolder card = (SlaveMainPagerCardViewHolder) list.findViewHolderForAdapterPosition(position);
        assertNotNull(card);
        return card;
    }

    /** A visitor buys the page's player from the bottom bar; the bar then offers release and show. */
    @Test
    public void bottomBarBuysThePlayer() {
        GameTestEnv.start("13800000201");
        long bob = GameTestEnv.newPlayer("Bob");
        SlaveMainActivity page = buyFromTheirHome(bob);
        View mine = page.findViewById(R.id.slave_main_host_description);
        assertTrue(GameTestEnv.await(() -> mine.getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, page.findViewById(R.id.slave_main_host_buy_description).getVisibility());
    }

    /**
     * The own home lists the bought slave; "do work" on its card turns it into a working card,
     * and once the work is over the harvest puts it back to rest, from where it is released.
     */
    @Test
    public void homeShowsSlavesAndCardActionChangesThem() {
        User me = GameTestEnv.start("13800000202");
        // The game's entry (the discover tab's startGame) routes to this screen for the player.
        SlaveGameService.getInstance().startGame(RuntimeEnvironment.getApplication(), me.getUid(), 0, false, false);
        Intent entry = LoginTestEnv.nextStarted();
        assertEquals(SlaveMainActivity.class.getName(), entry.getComponent().getClassName());
        assertEquals(me.getUid(), entry.getLongExtra(SlaveGameService.EXTRA_HOME_UID, 0));
        long bob = GameTestEnv.newPlayer("Bob");
        SlaveMainActivity theirs = buyFromTheirHome(bob);
        assertTrue(GameTestEnv.await(() -> theirs.findViewById(R.id.slave_main_host_description).getVisibility() == View.VISIBLE));

        SlaveMainActivity home = open(me.getUid());
        SlaveMainPagerCardViewHolder card = cardOf(home, bob);
        View doWork = card.itemView.findViewById(R.id.slave_main_rest_card_slave_do_work);
        assertEquals(View.VISIBLE, card.itemView.findViewById(R.id.layout_main_page_item_rest_style).getVisibility());
        doWork.performClick();
        assertTrue(GameTestEnv.await(() -> {
            SlaveUserInfo bobCard = adapter(home).findSlaveByUid(bob);
            return bobCard.work != null && bobCard.work.left_time > 0;
        }));

        // The work runs out (it ended ten seconds ago): the home shows the card finished, the money
        // pocket harvests it, and the card rests.
        Object bobsGame = ((Map<Long, ?>) ReflectionHelpers.getField(StandInServers.game(), "players")).get(bob);
        ReflectionHelpers.setField(bobsGame, "workEnd", System.currentTimeMillis() / 1000 - 10);
        SlaveMainActivity later = open(me.getUid());
        SlaveMainPagerCardViewHolder finished = cardOf(later, bob);
        assertEquals(View.VISIBLE, finished.workOverItem.getVisibility());
        finished.unlockedHolder.moneyPocket.performClick();
        assertTrue(GameTestEnv.await(() -> adapter(later).findSlaveByUid(bob).normalState()));
        assertEquals(View.VISIBLE, cardOf(later, bob).restItem.getVisibility());

        // Release: the dialog warns that the owner gives up a slave worth its price; its one button, OK, releases it.
        cardOf(later, bob).restHolder.releaseButton.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        String worth = String.format(later.getString(R.string.slave_release_slave_tips), "Bob",
                String.valueOf(adapter(later).findSlaveByUid(bob).game.price));
        assertEquals(worth, ((TextView) confirm.findViewById(com.valdevan.faceim.style.R.id.tv_confirm_content)).getText().toString());
        Button ok = confirm.findViewById(com.valdevan.faceim.style.R.id.btn_edit_dialog_cancel);
        assertEquals(later.getString(android.R.string.ok), ok.getText().toString());
        ok.performClick();
        assertTrue(GameTestEnv.await(() -> (long) ReflectionHelpers.getField(bobsGame, "owner") == 0));
    }

    /** The rename screen's result renames the slave on the server, and the home shows the new name. */
    @Test
    public void renameResultRenamesTheSlave() {
        User me = GameTestEnv.start("13800000203");
        long bob = GameTestEnv.newPlayer("Bob");
        SlaveMainActivity theirs = buyFromTheirHome(bob);
        assertTrue(GameTestEnv.await(() -> theirs.findViewById(R.id.slave_main_host_description).getVisibility() == View.VISIBLE));
        SlaveMainActivity home = open(me.getUid());
        cardOf(home, bob).itemView.findViewById(R.id.slave_main_rest_state_name).performClick();
        Intent rename = org.robolectric.Shadows.shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals("Bob", rename.getStringExtra("update_slave_nick_name_old_name"));
        Intent result = new Intent();
        result.putExtra("oldNickName", "Bob");
        result.putExtra("newNickName", "Robert");
        result.putExtra("updateUid", bob);
        org.robolectric.Shadows.shadowOf(home).receiveResult(rename, 400, result);
        // The server renamed the slave: a new visit of the home shows the new name.
        SlaveMainActivity reopened = open(me.getUid());
        assertTrue(GameTestEnv.await(() -> adapter(reopened).findSlaveByUid(bob) != null
                && "Robert".equals(adapter(reopened).findSlaveByUid(bob).getNickName())));
    }

    /** From the home: the game's entry opens the own home; a finger's tap on the toolbar's notice entry opens the notices. */
    @Test
    public void tapOnNoticeEntryOpensTheNotices() {
        User me = GameTestEnv.start("13800000205");
        SlaveGameService.getInstance().startGame(RuntimeEnvironment.getApplication(), me.getUid(), 0, false, false);
        controller = Robolectric.buildActivity(SlaveMainActivity.class, LoginTestEnv.nextStarted()).setup();
        org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View notice = controller.get().findViewById(R.id.slave_snap_tool_bar_notice_message_group);
        int[] at = new int[2];
        notice.getLocationInWindow(at);
        float x = at[0] + notice.getWidth() / 2f, y = at[1] + notice.getHeight() / 2f;
        View window = controller.get().getWindow().getDecorView();
        long now = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        assertEquals(SlaveNotifyActivity.class.getName(), LoginTestEnv.nextStarted().getComponent().getClassName());
    }

    /**
     * On another player's home the report menu is dismissed with its cancel; the menu is then
     * closed, so Back leaves the screen at once, and Back on an open menu closes only the menu.
     */
    @Test
    public void reportMenuClosesByCancelAndByBack() {
        GameTestEnv.start("13800000206");
        SlaveMainActivity page = open(GameTestEnv.newPlayer("Bob"));
        CommonTipOffLayout menu = page.findViewById(R.id.ctl_slave_menu);
        page.findViewById(R.id.slave_snap_tool_bar_more).performClick();
        page.findViewById(com.valdevan.faceim.style.R.id.tv_common_menu_cancel).performClick();
        org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.GONE, menu.getVisibility());
        assertFalse(menu.isMenuShowing());

        page.findViewById(R.id.slave_snap_tool_bar_more).performClick();
        page.onBackPressed();
        assertFalse(page.isFinishing());
        org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.GONE, page.findViewById(com.valdevan.faceim.style.R.id.view_feed_tip_off).getVisibility());
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    /** Spending more coins than the player has: the server refuses and the buy-error dialog shows. */
    @Test
    public void buyingWithTooFewCoinsShowsTheErrorDialog() {
        User me = GameTestEnv.start("13800000204");
        long bob = GameTestEnv.newPlayer("Bob");
        SlaveMainActivity page = open(bob);
        View buy = page.findViewById(R.id.slave_main_host_buy_description);
        assertTrue(GameTestEnv.await(() -> buy.getVisibility() == View.VISIBLE && buy.hasOnClickListeners()));
        // Bob costs 100 coins; the buyer has 50.
        GameTestEnv.setCash(me.getUid(), 50);
        buy.performClick();
        assertTrue(GameTestEnv.await(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing();
        }));
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.slave_main_host_buy_description).getVisibility());
    }
}
