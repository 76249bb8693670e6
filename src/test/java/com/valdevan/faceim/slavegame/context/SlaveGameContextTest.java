/*
 * Checks SlaveGameContext's life cycle for one account started through GameTestEnv. After start,
 * the global config, the work list, the login uid and the database become available, and the first
 * work's material is unpacked under the files directory. After LoginApiService.logout, the
 * database singleton and the global config are gone, and neither slave_-1.db nor slave_0.db
 * exists. Both tests wait on the main looper because loading and logout finish asynchronously.
 */
package com.valdevan.faceim.slavegame.context;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.valdevan.faceim.service.im.user.User;
import com.valdevan.faceim.service.login.LoginApiService;
import com.valdevan.faceim.slavegame.GameTestEnv;
import com.valdevan.faceim.slavegame.database.SlaveDatabase;
import com.valdevan.faceim.slavegame.material.MaterialManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SlaveGameContextTest {
    @After
    public void tearDown() {
        GameTestEnv.stop();
    }

    /** The game starts for the account, loads the global config and unpacks each work's material. */
    @Test
    public void startLoadsGlobalConfigAndMaterial() {
        User user = GameTestEnv.start("13800000101");
        SlaveGameContext game = SlaveGameContext.getInstance();
        assertTrue(GameTestEnv.await(() -> game.getSlaveGlobal() != null && game.getSlaveGlobal().global != null));
        assertFalse(game.getSlaveGlobal().getWorkConf().isEmpty());
        assertEquals(user.getUid(), game.getLoginUid());
        assertNotNull(game.getDatabase());
        // Material is keyed by the first work's id. For an id of 5, the expected directory would
        // be slave_material/5Dir/ar.
        int type = game.getSlaveGlobal().getWorkConf().get(0).id;
        File material = new File(RuntimeEnvironment.getApplication().getFilesDir(), "slave_material/" + type + "Dir/ar");
        // The path is awaited rather than checked once, because unpacking finishes asynchronously.
        assertTrue(GameTestEnv.await(() -> material.getAbsolutePath().equals(MaterialManager.getInstance().getPath(type))));
        assertTrue(new File(material, "frame.png").isFile());
    }

    /** Logging out (as the settings screen does) drops the account's game state, leaving no slave_-1.db. */
    @Test
    public void logoutForgetsTheAccount() {
        User user = GameTestEnv.start("13800000102");
        SlaveGameContext game = SlaveGameContext.getInstance();
        assertTrue(GameTestEnv.await(() -> game.getSlaveGlobal() != null && game.getSlaveGlobal().global != null));
        // A one-slot array lets the lambda record the callback's result. Null means the callback
        // has not run yet.
        Boolean[] loggedOut = new Boolean[1];
        LoginApiService.getInstance().logout(false, success -> loggedOut[0] = success);
        assertTrue(GameTestEnv.await(() -> loggedOut[0] != null));
        assertTrue(loggedOut[0]);
        assertNull(SlaveDatabase.getInstance());
        assertNull(game.getSlaveGlobal().global);
        assertFalse(user.getUid() == game.getLoginUid());
        Application app = RuntimeEnvironment.getApplication();
        // The database paths are checked for both -1 and 0, so logout must leave a file for
        // neither uid.
        assertFalse(app.getDatabasePath("slave_-1.db").exists());
        assertFalse(app.getDatabasePath("slave_0.db").exists());
    }
}
