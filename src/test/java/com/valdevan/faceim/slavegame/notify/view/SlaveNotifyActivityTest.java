package com.valdevan.faceim.slavegame.notify.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.valdevan.faceim.service.game.SlaveGameService;
import com.valdevan.faceim.service.socket.entity.GameNotifyMsg;
import com.valdevan.faceim.service.socket.entity.GameNotifyParam;
import com.valdevan.faceim.slavegame.GameTestEnv;
import com.valdevan.faceim.slavegame.R;
import com.valdevan.faceim.slavegame.notify.data.GameNotifyDataService;
import com.valdevan.faceim.socket.EventDispatcher;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SlaveNotifyActivityTest {
    private ActivityController<SlaveNotifyActivity> controller;

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        GameTestEnv.stop();
    }

    /** G4: a game notice from the socket raises the unread badge; the notice list shows it and its loss, and clears the count. */
    @Test
    public void socketNoticeCountsAndListsThenClears() {
        GameTestEnv.start("13800000301");
        List<Integer> counts = Collections.synchronizedList(new ArrayList<>());
        SlaveGameService.getInstance().addNotifyListener(counts::add);

        GameNotifyParam who = new GameNotifyParam();
        who.text = "Bob";
        who.color = "#FFF738";
        who.notifyMsgSeq = 77;
        GameNotifyParam cash = new GameNotifyParam();
        cash.text = "12";
        cash.notifyMsgSeq = 77;
        List<GameNotifyParam> params = new ArrayList<>();
        params.add(who);
        params.add(cash);
        EventDispatcher.dispatchGameNotice(new GameNotifyMsg(GameNotifyMsg.GN_EARNINGS, "$$偷走了你$$金币", -12, params, 77, 11, 1700000000, 0));

        assertTrue(GameTestEnv.await(() -> counts.contains(1)));
        assertEquals(1, GameNotifyDataService.getInstance().getUnreadCount());

        controller = Robolectric.buildActivity(SlaveNotifyActivity.class).setup();
        RecyclerView list = controller.get().findViewById(R.id.rcv_slave_notify);
        assertTrue(GameTestEnv.await(() -> list.getAdapter().getItemCount() == 1));
        list.measure(1080, 2000);
        list.layout(0, 0, 1080, 2000);
        TextView content = list.getChildAt(0).findViewById(R.id.tv_notify_item_content);
        assertEquals("Bob偷走了你12金币", content.getText().toString());
        assertEquals("-12", ((TextView) list.getChildAt(0).findViewById(R.id.tv_notify_money)).getText().toString());
        assertEquals(0, GameNotifyDataService.getInstance().getUnreadCount());
        assertTrue(counts.contains(0));
    }
}
