/*
 * Installs the CV service through CvTestEnv, which starts StandInServers and registers
 * CvServiceImp with its supporting services. The test then checks three things: the beauty
 * bundle's params.txt was unpacked under the files directory, a Cluster request yields a
 * controller over an empty cluster.db, and start followed by release runs without throwing.
 */
package com.valdevan.faceim.cv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.valdevan.faceim.service.cv.Cluster;
import com.valdevan.faceim.service.cv.CvService;
import com.valdevan.faceim.stubs.server.StandInServers;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

/**
 * Starting the CV service unpacks the beauty bundle from the assets, opens cluster.db and
 * registers the request handlers.
 */
@RunWith(RobolectricTestRunner.class)
public class CvServiceImpTest {

    @After
    public void tearDown() {
        // Stops the servers that CvTestEnv.install started, so every test leaves none running.
        StandInServers.stop();
    }

    @Test
    public void startUnpacksAssetsAndServesRequests() throws Exception {
        Application app = CvTestEnv.install();

        File params = new File(app.getFilesDir(), "beauty/Beauty_L3_android/params.txt");
        assertTrue(params.exists());
        // The file is read as UTF-8 text and checked for a known key, which proves it was copied
        // with its content rather than created empty.
        assertTrue(new String(Files.readAllBytes(params.toPath()), "UTF-8").contains("detectFlags"));

        // An empty callback is enough here, because only the controller's synchronous person-media
        // query is used.
        Cluster.IController controller = Cluster.Request.create(new Cluster.ICallback() {
        }).getController();
        assertNotNull(controller);
        assertEquals(0, controller.getPersonMedia().size());
        assertTrue(app.getDatabasePath("cluster.db").exists());

        // These calls have no assertions; the test passes as long as start and release do not
        // throw.
        CvService.getInstance().start();
        CvService.getInstance().release();
    }
}
