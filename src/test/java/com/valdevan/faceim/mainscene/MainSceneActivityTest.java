/*
 * Runs MainSceneActivity under the full MainApplication against servers started once for the whole
 * class. Each test signs a new account in through EntryActivityTest.signIn, opens the main screen
 * at the profile tab, and waits until a tab is chosen. One test switches tabs through
 * MainSceneService and checks which fragment is shown or hidden. The other saves and restores the
 * activity and counts fragments per tag, where tag 2 holds profile and tag 0 holds chat. Each test
 * clears the session at its end.
 */
package com.valdevan.faceim.mainscene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.valdevan.faceim.MainApplication;
import com.valdevan.faceim.entry.EntryActivityTest;
import com.valdevan.faceim.service.login.LoginApiService;
import com.valdevan.faceim.service.mainscene.IMainSceneService;
import com.valdevan.faceim.service.mainscene.MainSceneService;
import com.valdevan.faceim.stubs.server.StandInServers;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class MainSceneActivityTest {
    @BeforeClass
    public static void startServers() {
        // Started once for the class and stopped in @AfterClass; each test creates its own account
        // on these servers.
        StandInServers.start();
    }

    @AfterClass
    public static void stopServers() {
        StandInServers.stop();
    }

    @Test
    public void opensAtTheAskedTabAndSwitchesTabs() throws Exception {
        EntryActivityTest.signIn(StandInServers.state().createAccount());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainSceneActivity.class)
                .putExtra(MainSceneService.EXTRA_TAB_INDEX, IMainSceneService.TAB_PROFILE);
        MainSceneActivity activity = Robolectric.buildActivity(MainSceneActivity.class, intent).setup().get();
        awaitTab(activity);
        // Fragments are checked by class name string, and the profile tab's tag 2 must hold
        // DiscoverFragment, added and not hidden.
        assertEquals("com.valdevan.faceim.discover.DiscoverFragment", shown(activity, "2").getClass().getName());

        MainSceneService.getInstance().selectTab(IMainSceneService.TAB_CHAT);
        assertEquals("com.valdevan.faceim.chat.SessionContainerFragment", shown(activity, "0").getClass().getName());
        // Switching hides the previous fragment rather than removing it, so tag 2 is still found.
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("2").isHidden());
        LoginApiService.getInstance().clearSession();
    }

    @Test
    public void recreatedMainScreenHasOnePagePerTab() throws Exception {
        EntryActivityTest.signIn(StandInServers.state().createAccount());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainSceneActivity.class)
                .putExtra(MainSceneService.EXTRA_TAB_INDEX, IMainSceneService.TAB_PROFILE);
        ActivityController<MainSceneActivity> controller = Robolectric.buildActivity(MainSceneActivity.class, intent).setup();
        awaitTab(controller.get());
        MainSceneService.getInstance().selectTab(IMainSceneService.TAB_CHAT);

        Bundle state = new Bundle();
        // saveInstanceState between stop and destroy captures the fragment manager state that
        // setup(state) restores into a new activity.
        controller.pause().stop().saveInstanceState(state).destroy();
        // The same intent still asks for the profile tab while the restored state already holds
        // fragments for both tabs.
        MainSceneActivity activity = Robolectric.buildActivity(MainSceneActivity.class, intent).setup(state).get();
        awaitTab(activity);
        Map<String, Integer> perTag = new HashMap<>();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // merge counts fragments per tag, and String.valueOf turns a null tag into the key
            // "null", so untagged fragments are counted too.
            perTag.merge(String.valueOf(fragment.getTag()), 1, Integer::sum);
        }
        // Exactly one fragment per tag is required; a second copy created on restore would give 2.
        assertEquals(Integer.valueOf(1), perTag.get("0"));
        assertEquals(Integer.valueOf(1), perTag.get("2"));
        LoginApiService.getInstance().clearSession();
    }

    private static void awaitTab(MainSceneActivity activity) throws InterruptedException {
        // Runs at most 3000 rounds of 100 ms looper idling plus a real 10 ms sleep, which is about
        // 300 s of looper time, and stops as soon as getCurrentTab is no longer negative.
        for (int i = 0; i < 3000 && activity.getCurrentTab() < 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        // If the loop runs out, the still-negative tab fails this comparison.
        assertEquals(IMainSceneService.TAB_PROFILE, activity.getCurrentTab());
    }

    private static Fragment shown(MainSceneActivity activity, String tag) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
        // isAdded together with !isHidden means attached and visible, and a null lookup throws
        // NullPointerException here.
        assertTrue(fragment.isAdded() && !fragment.isHidden());
        return fragment;
    }
}
