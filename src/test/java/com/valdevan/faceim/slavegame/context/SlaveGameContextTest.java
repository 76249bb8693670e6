package com.valdevan.faceim.slavegame.context;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.valdevan.faceim.loginmodel.LoginTestEnv;
import com.valdevan.faceim.service.game.SlaveGameService;
import com.valdevan.faceim.service.im.user.User;
import com.valdevan.faceim.slavegame.GameTestEnv;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SlaveGameContextTest {
    @After
    public void tearDown() {
        GameTestEnv.stop();
    }

    /** G1: the game starts for the account and loads the global config (its work kinds). */
    @Test
    public void startLoadsGlobalConfig() {
        User user = GameTestEnv.start("13800000101");
        SlaveGameContext game = SlaveGameContext.getInstance();
        assertTrue(LoginTestEnv.await(() -> game.getSlaveGlobal() != null && game.getSlaveGlobal().global != null));
        assertFalse(game.getSlaveGlobal().getWorkConf().isEmpty());
        assertEquals(user.getUid(), game.getOwnerUid());
        assertNotNull(game.getDatabase());
    }

    /** G16: logout drops the account's game state; the next account gets its own database. */
    @Test
    public void logoutForgetsTheAccount() {
        GameTestEnv.start("13800000102");
        SlaveGameService.getInstance().clear();
        assertEquals(null, com.valdevan.faceim.slavegame.database.SlaveDatabase.getInstance());
        User next = LoginTestEnv.login("13800000103");
        SlaveGameContext.getInstance().initialize(org.robolectric.RuntimeEnvironment.getApplication(), next.getUid());
        assertEquals(next.getUid(), SlaveGameContext.getInstance().getOwnerUid());
        assertTrue(SlaveGameContext.getInstance().getDatabase().getOpenHelper().getDatabaseName().contains("slave_" + next.getUid()));
    }
}
