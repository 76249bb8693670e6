/*
 * Drives SlaveFlingPageActivity under Robolectric with intents that differ in home uid, profile
 * type and session id, then checks what the pager shows, whether it finishes, or what profile it
 * caches. GameTestEnv.start signs a player in, and GameTestEnv.newPlayer adds another player. The
 * signed-out test uses LoginTestEnv.install instead of starting the game environment. Results are
 * polled with GameTestEnv.await because they are not ready when setup returns. The shared
 * controller field tracks whichever activity is live so that tearDown can close it before stopping
 * the environment.
 */
package com.valdevan.faceim.slavegame.view.slaveflingpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.valdevan.faceim.loginmodel.LoginTestEnv;
import com.valdevan.faceim.loginmodel.login.LoginActivity;
import com.valdevan.faceim.service.game.SlaveGameService;
import com.valdevan.faceim.service.im.user.User;
import com.valdevan.faceim.service.sharedpreferences.SharedPreferencesService;
import com.valdevan.faceim.slavegame.GameTestEnv;
import com.valdevan.faceim.slavegame.R;
import com.valdevan.faceim.slavegame.data.SlaveUserInfo;
import com.valdevan.faceim.slavegame.view.slaveflingpage.widget.FlingViewPage;
import com.valdevan.faceim.slavegame.view.slavemain.SlaveMainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SlaveFlingPageActivityTest {
    /**
     * The wildcard type lets this field hold either the SlaveMainActivity or the
     * SlaveFlingPageActivity controller. It stays null in the signed-out test, which destroys its
     * own activity.
     */
    private ActivityController<?> controller;

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        // Runs whether or not a controller was set, so the game environment is stopped after every
        // test.
        GameTestEnv.stop();
    }

    /** The profile pager of my slaves (type 2) shows a card per slave, starting at the chosen one. */
    @Test
    public void pagerShowsMySlaves() {
        User me = GameTestEnv.start("13800000501");
        long bob = GameTestEnv.newPlayer("Bob");
        Intent visit = new Intent(RuntimeEnvironment.getApplication(), SlaveMainActivity.class);
        visit.putExtra(SlaveGameService.EXTRA_HOME_UID, bob);
        ActivityController<SlaveMainActivity> home = Robolectric.buildActivity(SlaveMainActivity.class, visit).setup();
        // The home page is tracked before its waits, so a failed await still leaves it for
        // tearDown to close.
        controller = home;
        View buy = home.get().findViewById(R.id.slave_main_host_buy_description);
        // The buy view only gets a click listener once the home has loaded, so an earlier click
        // would do nothing.
        assertTrue(GameTestEnv.await(() -> buy.hasOnClickListeners()));
        buy.performClick();
        // The owner's description becoming visible is the sign that the purchase of Bob went
        // through.
        assertTrue(GameTestEnv.await(() -> home.get().findViewById(R.id.slave_main_host_description).getVisibility() == View.VISIBLE));
        // The home is closed before the pager opens, and controller is then reassigned, so
        // tearDown never destroys it twice.
        home.pause().stop().destroy();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SlaveFlingPageActivity.class);
        intent.putExtra(SlaveGameService.EXTRA_HOME_UID, me.getUid());
        intent.putExtra(SlaveGameService.EXTRA_PROFILE_TYPE, 2);
        // With type 2, the home is my own uid and the session id is the slave whose card the pager
        // should start on.
        intent.putExtra(SlaveGameService.EXTRA_SESSION_ID, bob);
        ActivityController<SlaveFlingPageActivity> pager = Robolectric.buildActivity(SlaveFlingPageActivity.class, intent).setup();
        controller = pager;
        FlingViewPage page = pager.get().findViewById(R.id.slave_fling_page_view);
        assertTrue(GameTestEnv.await(() -> page.getItemCount() == 1));
        assertEquals(bob, page.getUserInfo(0).base.uid);
        // With a non-empty list, the empty-state view stays hidden.
        assertEquals(View.GONE, pager.get().findViewById(R.id.slave_fling_page_empty).getVisibility());
    }

    /**
     * With no user signed in the pager opens the login screen and finishes, without loading the
     * slaves of a missing user (which crashed on the absent current user).
     */
    @Test
    public void signedOutOpensLoginAndFinishes() {
        // Installing only the login environment leaves no current user; nextStarted then reads the
        // intent the activity launched.
        LoginTestEnv.install();
        long bob = GameTestEnv.newPlayer("Bob");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SlaveFlingPageActivity.class);
        intent.putExtra(SlaveGameService.EXTRA_HOME_UID, bob);
        intent.putExtra(SlaveGameService.EXTRA_PROFILE_TYPE, 4);
        intent.putExtra(SlaveGameService.EXTRA_SESSION_ID, bob);
        // Android neither starts nor resumes a screen that finished in onCreate; it only destroys it.
        ActivityController<SlaveFlingPageActivity> pager = Robolectric.buildActivity(SlaveFlingPageActivity.class, intent).create();
        assertTrue(pager.get().isFinishing());
        assertEquals(LoginActivity.class.getName(), LoginTestEnv.nextStarted().getComponent().getClassName());
        // Destroyed here because controller was never set, so tearDown would not reach this
        // activity.
        pager.destroy();
    }

    /**
     * Opened on my own card (type 3) from another player's home, the page loads and keeps my
     * profile (the cached copy my home page shows first), not the home player's.
     */
    @Test
    public void ownCardLoadsOwnProfile() {
        User me = GameTestEnv.start("13800000502");
        long bob = GameTestEnv.newPlayer("Bob");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SlaveFlingPageActivity.class);
        intent.putExtra(SlaveGameService.EXTRA_HOME_UID, bob);
        intent.putExtra(SlaveGameService.EXTRA_PROFILE_TYPE, 3);
        // The session id is my own uid while the home belongs to Bob, which selects my card on
        // another player's home.
        intent.putExtra(SlaveGameService.EXTRA_SESSION_ID, me.getUid());
        controller = Robolectric.buildActivity(SlaveFlingPageActivity.class, intent).setup();
        SharedPreferencesService prefs = SharedPreferencesService.getInstance();
        assertTrue("profile loaded", GameTestEnv.await(() -> !TextUtils.isEmpty(prefs.getString("slave_home_page_user_cache_key"))));
        // Decoding the cached JSON and comparing uid and nickname with the signed-in user shows
        // the page stored my profile, not Bob's.
        SlaveUserInfo cached = new Gson().fromJson(prefs.getString("slave_home_page_user_cache_key"), SlaveUserInfo.class);
        assertEquals(me.getUid(), cached.base.uid);
        assertEquals(me.getNickName(), cached.base.nickname);
    }
}
