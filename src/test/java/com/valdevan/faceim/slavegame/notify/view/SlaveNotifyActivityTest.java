/*
 * Feeds three game notices through EventDispatcher and watches the unread count through a listener
 * on SlaveGameService. It then opens SlaveNotifyActivity and checks the rendered rows and that
 * opening the list resets the unread count. The notices share one template and the same parameters
 * and differ only in the money change and sequence numbers. Every row's text is therefore the
 * same, and only the money column tells the rows apart.
 */
package com.valdevan.faceim.slavegame.notify.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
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
import java.util.Arrays;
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

    /**
     * Game notices from the socket raise the unread badge; the notice list shows them with a loss, no
     * change and a gain, and clears the count.
     */
    @Test
    public void socketNoticesCountAndListThenClear() {
        GameTestEnv.start("13800000301");
        // A synchronized list collects every count the listener reports. Both the 3 after the
        // notices and the 0 after the list opens can be found in it.
        List<Integer> counts = Collections.synchronizedList(new ArrayList<>());
        SlaveGameService.getInstance().addNotifyListener(counts::add);

        // One loss, no change and one gain. The sign sets the money column's prefix, as the sorted
        // expectation shows: -100 gives -100金币, 0 gives 0金币 and 110 gives +110金币.
        int[] changes = {-100, 0, 110};
        for (int i = 0; i < changes.length; i++) {
            GameNotifyParam who = new GameNotifyParam();
            who.text = "Bob";
            who.color = "#FFF738";
            // Both params of notice i carry the sequence number 77 + i, the same number the notice
            // itself is built with.
            who.notifyMsgSeq = 77 + i;
            GameNotifyParam cash = new GameNotifyParam();
            cash.text = "12";
            cash.notifyMsgSeq = 77 + i;
            List<GameNotifyParam> params = new ArrayList<>();
            params.add(who);
            params.add(cash);
            // The two $$ markers in the template are filled in order by the params' text, which
            // gives Bob偷走了你12金币 for every notice.
            EventDispatcher.dispatchGameNotice(new GameNotifyMsg(GameNotifyMsg.GN_EARNINGS, "$$偷走了你$$金币", changes[i], params,
                    77 + i, 11, 1700000000 + i, 0));
        }

        // The count is reported asynchronously. Seeing 3 means all three notices were counted.
        assertTrue(GameTestEnv.await(() -> counts.contains(3)));
        assertEquals(3, GameNotifyDataService.getInstance().getUnreadCount());

        controller = Robolectric.buildActivity(SlaveNotifyActivity.class).setup();
        RecyclerView list = controller.get().findViewById(R.id.rcv_slave_notify);
        assertTrue(GameTestEnv.await(() -> list.getAdapter().getItemCount() == 3));
        // Exact 1080 x 2000 specs make the list lay out all three rows so each child can be read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        List<String> money = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView content = list.getChildAt(i).findViewById(R.id.tv_notify_item_content);
            assertEquals("Bob偷走了你12金币", content.getText().toString());
            money.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_notify_money)).getText().toString());
        }
        // Rows are not read in a fixed order, so the money texts are sorted before comparing.
        // String order puts + before - before 0.
        Collections.sort(money);
        assertEquals(Arrays.asList("+110金币", "-100金币", "0金币"), money);
        // Opening the list cleared the unread count, and the listener also reported that 0.
        assertEquals(0, GameNotifyDataService.getInstance().getUnreadCount());
        assertTrue(counts.contains(0));
    }
}
