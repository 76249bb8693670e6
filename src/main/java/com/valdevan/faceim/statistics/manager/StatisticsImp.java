/*
 * Turns each logging call into a JSONObject of parameters and passes it to report, which sends one
 * AppLog v3 event per distinct platform tag. Map and JSON inputs are copied key by key through
 * put, which logs and drops any value the JSON object refuses. Each platform's record is a fresh
 * copy of the parameters, so adding statistic_id and platform for one platform does not touch
 * another.
 */
package com.valdevan.faceim.statistics.manager;

import android.content.Context;

import com.valdevan.faceim.service.im.user.User;
import com.valdevan.faceim.service.log.Log;
import com.valdevan.faceim.service.statistics.IStatistics;
import com.valdevan.faceim.service.statistics.StatsPltf;
import com.ss.android.tea.common.applog.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Reports events to AppLog, once per platform the tags name (StatsPltf 1 or 2; untagged events
 * go to getPlatform()). Each event carries the statistic id and the platform it is reported for.
 */
public class StatisticsImp implements IStatistics {
    private static final String TAG = "StatisticsImp";

    private final Context context;
    private final String statisticId;

    public StatisticsImp(Context context, String statisticId) {
        this.context = context.getApplicationContext();
        this.statisticId = statisticId;
    }

    @Override
    public int getPlatform() {
        // Untagged events go to this platform.
        return StatsPltf.PLATFORM_2;
    }

    @Override
    public void track(String event, int... tags) {
        report(event, new JSONObject(), tags);
    }

    @Override
    public void logEvent(String eventCategory, Map<String, String> eventInfo, int... tags) {
        report(eventCategory, toJson(eventInfo), tags);
    }

    @Override
    public void logEventWithType(String eventCategory, int type, Map<String, String> eventInfo, int... tags) {
        JSONObject params = toJson(eventInfo);
        // The type value is added after the map, so it replaces any "type" entry the map held.
        put(params, "type", type);
        report(eventCategory, params, tags);
    }

    @Override
    public void logJsonEvent(String eventCategory, JSONObject eventInfo, int... tags) {
        JSONObject params = new JSONObject();
        if (eventInfo != null) {
            // Copying key by key leaves the caller's object unchanged when report builds its
            // records.
            java.util.Iterator<String> keys = eventInfo.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                put(params, key, eventInfo.opt(key));
            }
        }
        report(eventCategory, params, tags);
    }

    @Override
    public void logEventObject(String eventCategory, HashMap<String, Object> eventInfo, int... tags) {
        report(eventCategory, toJson(eventInfo), tags);
    }

    @Override
    public void reportUser(User user) {
        if (user == null) {
            return;
        }
        // AppLog gets the user's uid as a string; a null user is ignored.
        AppLog.setUserUniqueID(String.valueOf(user.getUid()));
    }

    /**
     * Values are reported as given; some callers hand in maps whose values are not Strings.
     */
    private JSONObject toJson(Map<String, ?> eventInfo) {
        JSONObject params = new JSONObject();
        if (eventInfo != null) {
            for (Map.Entry<String, ?> entry : eventInfo.entrySet()) {
                put(params, entry.getKey(), entry.getValue());
            }
        }
        return params;
    }

    private void put(JSONObject params, String key, Object value) {
        try {
            // org.json rejects values such as non-finite numbers; those keys are logged and
            // skipped while the rest of the event is kept.
            params.put(key, value);
        } catch (JSONException e) {
            Log.w(TAG, "dropped " + key + ": " + e.getMessage());
        }
    }

    private void report(String event, JSONObject params, int... tags) {
        // A LinkedHashSet keeps the tags' order and drops repeats: tags (1, 1, 2) report once for
        // 1, then once for 2.
        Set<Integer> platforms = new LinkedHashSet<>();
        if (tags == null || tags.length == 0) {
            platforms.add(getPlatform());
        } else {
            for (int tag : tags) {
                platforms.add(tag);
            }
        }
        for (int platform : platforms) {
            JSONObject record;
            try {
                // Parsing the parameters' text gives each platform its own copy.
                record = new JSONObject(params.toString());
                record.put("statistic_id", statisticId);
                record.put("platform", platform);
            } catch (JSONException e) {
                Log.w(TAG, "event " + event + " not reported: " + e.getMessage());
                // A failed record skips only this platform; the others are still reported.
                continue;
            }
            AppLog.onEventV3(event, record);
        }
    }
}
