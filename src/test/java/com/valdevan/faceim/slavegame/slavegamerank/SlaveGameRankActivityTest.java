/*
 * Opens SlaveGameRankActivity for a freshly started player and checks that the page loads the rank
 * data by itself. The header name becomes the player's nickname, the context reports the player as
 * rank 1, and the rank list gets at least one row.
 */
package com.valdevan.faceim.slavegame.slavegamerank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.valdevan.faceim.service.im.user.User;
import com.valdevan.faceim.slavegame.GameTestEnv;
import com.valdevan.faceim.slavegame.R;
import com.valdevan.faceim.slavegame.context.SlaveGameContext;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SlaveGameRankActivityTest {
    private ActivityController<SlaveGameRankActivity> controller;

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        GameTestEnv.stop();
    }

    /** The rank page loads the ranks itself and shows the player's own rank ("my rank"). */
    @Test
    public void rankPageLoadsAndShowsMyRank() {
        User me = GameTestEnv.start("13800000401");
        controller = Robolectric.buildActivity(SlaveGameRankActivity.class).setup();
        SlaveGameRankActivity page = controller.get();
        TextView myName = page.findViewById(R.id.slave_game_name);
        // The nickname and the text view are both filled asynchronously, so they are awaited
        // together.
        assertTrue(GameTestEnv.await(() -> me.getNickName() != null && me.getNickName().equals(myName.getText().toString())));
        // Read after the wait above, once the page has loaded its data.
        assertEquals(1, SlaveGameContext.getInstance().getPriceRankNumber());
        RecyclerView list = page.findViewById(R.id.slave_game_rank_recyclerview);
        assertTrue(GameTestEnv.await(() -> list != null && list.getAdapter().getItemCount() >= 1));
    }
}
