/*
 * Drives FriendListActivity in both of its modes against two friends that are created on
 * StandInServers after the first friend sync has finished. The friends are pulled into the
 * relation service's cache before the activity starts, because the list is built from that cache.
 * With the "choose_friend_single_chat" extra, tapping a friend opens ChattingPageActivity and
 * finishes the picker. Without that extra, taps collect friends into the bottom strip, and the
 * confirm button returns their uids as RESULT_OK. The rows helper measures and lays out the
 * indexable list so that its view holders exist before any clicks.
 */
package com.valdevan.faceim.chat.friend;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.valdevan.faceim.chat.ChatComponent;
import com.valdevan.faceim.chat.R;
import com.valdevan.faceim.chat.chatview.chatpage.view.chatlist.ChattingPageActivity;
import com.valdevan.faceim.im.ImTestEnv;
import com.valdevan.faceim.service.im.ImService;
import com.valdevan.faceim.service.im.user.User;
import com.valdevan.faceim.stubs.server.StandInServers;
import com.valdevan.faceim.stubs.server.StandInState;

import me.yokeyword.indexablerv.IndexableLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The friend picker lists the friends; in single mode a tap opens the chat, in multi mode taps
 * pick several and the confirm button hands their uids back.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendListActivityTest {

    @After
    public void tearDown() {
        ImTestEnv.tearDown();
    }

    /**
     * Returns the indexable layout's inner RecyclerView, measured with EXACTLY specs so that it
     * has a real 1080 by 1920 size and binds its rows. It is called again after a tap, so rows
     * that were re-bound after a selection are laid out again before the next lookup.
     */
    private static RecyclerView rows(Activity activity) {
        RecyclerView list = ((IndexableLayout) activity.findViewById(R.id.indexable_layout)).getRecyclerView();
        ImTestEnv.await(() -> true);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    @Test
    public void picksOneAndSeveral() {
        StandInState.Account me = ImTestEnv.signIn();
        ARouter.init(RuntimeEnvironment.getApplication());
        new ChatComponent().onCreate(RuntimeEnvironment.getApplication());
        // Lets the session's own first friend sync (of an empty list) finish before friends exist.
        assertTrue(ImTestEnv.friendsSynced(me.uid));
        StandInState.Account a = StandInServers.state().createAccount();
        StandInState.Account b = StandInServers.state().createAccount();
        StandInServers.state().makeFriends(me.uid, a.uid);
        StandInServers.state().makeFriends(me.uid, b.uid);
        List<List<User>> synced = new ArrayList<>();
        // Subscribing starts the fetch; the test then waits on the relation service's cached
        // friend list, not on the page that is emitted.
        ImService.getInstance().getRelationService().listFriends(0, 50).subscribe(synced::add);
        assertTrue(ImTestEnv.await(() -> ImService.getInstance().getRelationService().getFriendList().size() == 2));

        // Setting the extra to 1 puts the picker in single mode; the multi-mode activity further
        // down is built with no extras at all.
        Activity single = Robolectric.buildActivity(FriendListActivity.class,
                new Intent().putExtra("choose_friend_single_chat", 1)).setup().get();
        RecyclerView list = rows(single);
        // An index title row, then the two friends.
        assertEquals(3, list.getAdapter().getItemCount());
        // In single mode the confirm button is hidden, because one tap is the whole choice.
        assertEquals(View.GONE, single.findViewById(R.id.btn_choose_friend).getVisibility());
        // Position 0 is the index title, so 1 is the first friend.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ChattingPageActivity.class.getName(), chat.getComponent().getClassName());
        assertTrue(single.isFinishing());

        Activity multi = Robolectric.buildActivity(FriendListActivity.class).setup().get();
        list = rows(multi);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The list is laid out again after the first pick, so position 2, the second friend, has a
        // bound view holder.
        rows(multi).findViewHolderForAdapterPosition(2).itemView.performClick();
        // The bottom strip holds one entry for each picked friend.
        assertEquals(2, ((RecyclerView) multi.findViewById(R.id.bottom)).getAdapter().getItemCount());
        multi.findViewById(R.id.btn_choose_friend).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(multi).getResultCode());
        long[] picked = shadowOf(multi).getResultIntent().getLongArrayExtra("choose_friend_single_uid");
        assertEquals(2, picked.length);
        // The order of the uids is not fixed, so the check requires them to be distinct and each
        // to be a or b.
        assertTrue(picked[0] != picked[1] && (picked[0] == a.uid || picked[0] == b.uid) && (picked[1] == a.uid || picked[1] == b.uid));
    }
}
