package com.valdevan.faceim.service.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import org.json.JSONObject;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class StatisticsServiceTest {
    @Before
    public void needsMainApplication() {
        // MainApplication is the test Application once it joins the build (robolectric.properties);
        // until then there is no app start to test.
        Assume.assumeTrue(RuntimeEnvironment.getApplication().getClass().getName().equals("com.valdevan.faceim.MainApplication"));
    }

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void reportsEachEventToAppLogOncePerPlatform() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HashMap<String, Object> params = new HashMap<>();
        params.put("badge", 1);
        params.put("from", "push");
        StatisticsService.getInstance().logEvent("click_push", (Map) params, 1, 2);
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
