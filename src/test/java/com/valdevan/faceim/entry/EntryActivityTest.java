package com.valdevan.faceim.entry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.tencent.mmkv.MMKV;
import com.valdevan.faceim.MainApplication;
import com.valdevan.faceim.host.HostProviders;
import com.valdevan.faceim.loginmodel.login.AbstractLoginDataBase;
import com.valdevan.faceim.loginmodel.login.DataRepository;
import com.valdevan.faceim.loginmodel.login.entity.LoginResponse;
import com.valdevan.faceim.service.context.ContextService;
import com.valdevan.faceim.service.entry.EntryService;
import com.valdevan.faceim.service.login.LoginApiService;
import com.valdevan.faceim.stubs.server.StandInServers;
import com.valdevan.faceim.stubs.server.StandInState;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class EntryActivityTest {
    @BeforeClass
    public static void startServers() {
        // Started once per class, so each test creates its own account instead of sharing state.
        StandInServers.start();
    }

    @AfterClass
    public static void stopServers() {
        StandInServers.stop();
    }

    @Test
    public void withoutUserRunsTheStartupGraphAndOpensLogin() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // setup runs create, start and resume, which launches the start-up graph; the launch it
        // ends in is found by polling below.
        Robolectric.buildActivity(EntryActivity.class).setup();
        assertEquals("com.valdevan.faceim.loginmodel.login.LoginActivity", nextStarted(app).getComponent().getClassName());
        // The graph has registered the test application with ContextService.
        assertSame(app, ContextService.getApplication());
        assertTrue(EntryService.getInstance().getEntryState().isStartupDone());
        assertFalse(EntryService.getInstance().getEntryState().isLoginDone());
    }

    @Test
    public void signedInUserRunsTheLoginGraphAndOpensTheMainScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StandInState.Account account = StandInServers.state().createAccount();
        signIn(account);

        Robolectric.buildActivity(EntryActivity.class).setup();
        assertEquals("com.valdevan.faceim.mainscene.MainSceneActivity", nextStarted(app).getComponent().getClassName());
        assertTrue(EntryService.getInstance().getEntryState().isLoginDone());
        // The signed-in uid is kept as its decimal string under the key "uid".
        assertEquals(String.valueOf(account.uid), MMKV.defaultMMKV().decodeString("uid"));

        // Clearing the session must turn the login flag back off.
        LoginApiService.getInstance().clearSession();
        assertFalse(EntryService.getInstance().getEntryState().isLoginDone());
    }

    @Test
    public void signedInStartWithAPushChatLinkOpensThatChatOverTheMainScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        signIn(StandInServers.state().createAccount());

        // The chat link carries uid 77 in its query, and is_push marks the start as coming from a
        // push.
        Intent push = new Intent(app, EntryActivity.class).setData(Uri.parse("valdevan://im/chat?uid=77")).putExtra("is_push", true);
        Robolectric.buildActivity(EntryActivity.class, push).setup();
        // Robolectric hands back the most recent start first: the chat, opened over the main page.
        Intent chat = nextStarted(app);
        assertEquals("com.valdevan.faceim.chat.chatview.chatpage.view.chatlist.ChattingPageActivity", chat.getComponent().getClassName());
        // The default of 0 makes a missing extra fail instead of passing unnoticed.
        assertEquals(77L, chat.getLongExtra("uid_arguments", 0));
        assertEquals("com.valdevan.faceim.mainscene.MainSceneActivity", nextStarted(app).getComponent().getClassName());
        LoginApiService.getInstance().clearSession();
    }

    /** Stores the account as a successful login does, once the start-up graph has made the database. */
    public static void signIn(StandInState.Account account) throws Exception {
        HostProviders.install(RuntimeEnvironment.getApplication());
        java.util.concurrent.CountDownLatch ready = new java.util.concurrent.CountDownLatch(1);
        // execute takes a completion callback; the latch lets this thread wait for it, giving up
        // after 60 s.
        EntryService.getInstance().getStartupDependency().execute(ready::countDown);
        assertTrue(ready.await(60, java.util.concurrent.TimeUnit.SECONDS));
        LoginResponse user = new LoginResponse();
        user.setUid(account.uid);
        user.setToken(account.token);
        user.setNickname("entry");
        // The user goes both into the database table and into the repository's in-memory cache.
        AbstractLoginDataBase.getInstance().userDao().insert(user);
        DataRepository.getInstance().setCachedUser(user);
    }

    public static Intent nextStarted(Application app) throws InterruptedException {
        // Up to 3000 rounds of 100 ms looper time plus a 10 ms real sleep, so about 300 s of
        // simulated time before giving up.
        for (int i = 0; i < 3000; i++) {
            // Advancing the main looper's clock runs posted and delayed tasks, including ones
            // scheduled well ahead.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // getNextStartedActivity removes the recorded intent it returns, and gives null when
            // there is none.
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            // The real sleep gives background threads time to post their results to the main
            // looper.
            Thread.sleep(10);
        }
        throw new AssertionError("no activity started");
    }
}
