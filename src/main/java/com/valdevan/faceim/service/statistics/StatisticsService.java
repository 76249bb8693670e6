/*
 * Process-wide singleton that forwards statistics calls to one IStatistics implementation injected
 * through setStatistics, which must run before any other call. The logging and track methods first
 * assert that the delegate is set, and raise junit's AssertionFailedError when it is not.
 * getPlatform and reportUser dereference it directly, so they raise NullPointerException instead.
 */
package com.valdevan.faceim.service.statistics;

import com.valdevan.faceim.service.im.user.User;

import java.util.HashMap;
import java.util.Map;

import junit.framework.Assert;

import org.json.JSONObject;

/**
 * 统计逻辑;
 *
 */
public class StatisticsService {
    private static final StatisticsService INSTANCE = new StatisticsService();
    /**
     * Null until setStatistics runs; a later call replaces the delegate for every caller of
     * getInstance.
     */
    private IStatistics statistics = null;

    public static StatisticsService getInstance() {
        return INSTANCE;
    }

    private StatisticsService() {
    }

    public void setStatistics(IStatistics statistics) {
        this.statistics = statistics;
    }

    public int getPlatform() {
        return this.statistics.getPlatform();
    }

    public void logEvent(String eventCategory, Map<String, String> eventInfo, int... tags) {
        Assert.assertNotNull(statistics);
        this.statistics.logEvent(eventCategory, eventInfo, tags);
    }

    /**
     * Takes type first but passes it second, matching the IStatistics parameter order.
     */
    public void logEventWithType(int type, String eventCategory, Map<String, String> eventInfo, int... tags) {
        Assert.assertNotNull(statistics);
        this.statistics.logEventWithType(eventCategory, type, eventInfo, tags);
    }

    public void logJsonEvent(String eventCategory, JSONObject eventInfo, int... tags) {
        Assert.assertNotNull(statistics);
        this.statistics.logJsonEvent(eventCategory, eventInfo, tags);
    }

    public void logEventObject(String eventCategory, HashMap<String, Object> eventInfo, int... tags) {
        Assert.assertNotNull(statistics);
        this.statistics.logEventObject(eventCategory, eventInfo, tags);
    }

    public void track(String event, int... tags) {
        Assert.assertNotNull(statistics);
        statistics.track(event, tags);
    }

    public void reportUser(User user) {
        this.statistics.reportUser(user);
    }
}
