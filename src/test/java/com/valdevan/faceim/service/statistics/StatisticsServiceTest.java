/*
 * Checks, with MainApplication as the test application so its start-up wiring is in place, that
 * StatisticsService writes events as JSON lines to applog/events.log under the files directory.
 * Each line holds the event name, a params object and a non-empty device id.
 */
package com.valdevan.faceim.service.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.valdevan.faceim.MainApplication;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class StatisticsServiceTest {
    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void reportsEachEventToAppLogOncePerPlatform() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HashMap<String, Object> params = new HashMap<>();
        params.put("badge", 1);
        params.put("from", "push");
        // Two platform numbers are passed, and the log gets one line per platform. The first two
        // lines both come from this call, with platform 1 and then 2, and the caller's params such
        // as badge appear in the first.
        StatisticsService.getInstance().logEvent("click_push", (Map) params, 1, 2);
        // track takes no platform. Its single line carries platform 2, which makes three lines in
        // all.
        StatisticsService.getInstance().track("enter_login_page");

        List<String> lines = Files.readAllLines(new File(app.getFilesDir(), "applog/events.log").toPath());
        assertEquals(3, lines.size());
        JSONObject first = new JSONObject(lines.get(0));
        assertEquals("click_push", first.getString("event"));
        assertEquals(1, first.getJSONObject("params").getInt("platform"));
        assertEquals(1, first.getJSONObject("params").getInt("badge"));
        assertFalse(first.getString("device_id").isEmpty());
        assertEquals(2, new JSONObject(lines.get(1)).getJSONObject("params").getInt("platform"));
        JSONObject last = new JSONObject(lines.get(2));
        assertEquals("enter_login_page", last.getString("event"));
        assertEquals(2, last.getJSONObject("params").getInt("platform"));
    }
}
