package com.valdevan.faceim.service.statistics;

import com.valdevan.faceim.service.im.user.User;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Statistics backend that StatisticsService forwards every call to; an implementation is installed
 * through setStatistics.
 */
public interface IStatistics {

    /**
     * 日志所使用的平台type;
     *
     * @return type 该内容为:
     * {@link StatsPltf#PLATFORM_1} 或
     * {@link StatsPltf#PLATFORM_2};
     */
    int getPlatform();
    /**
     * Records a bare event name with no detail map; tags may be empty.
     */
    void track(String event, int... tags);

    /**
     * 上报统计日志;
     *
     * @param eventCategory : 事件类型
     * @param eventInfo     : 事件详细信息
     * @param tags          : 对应的日志的tag类型;可为空
     */
    void logEvent(String eventCategory, Map<String, String> eventInfo, int... tags);

    /**
     * 带类型的日志上报;
     *
     * @param eventCategory : 事件类型
     * @param type          : 日志类型
     * @param eventInfo     : 事件详细信息
     * @param tags          : 对应的日志的tag类型;可为空
     */
    void logEventWithType(String eventCategory, int type, Map<String, String> eventInfo, int... tags);

    /**
     * 上报json的统计日志;
     *
     * @param eventCategory : 事件类型
     * @param eventInfo     : 事件详细信息
     * @param tags          : 对应的日志的tag类型;可为空
     */
    void logJsonEvent(String eventCategory, JSONObject eventInfo, int... tags);

    /**
     * 上报object类;
     *
     * @param eventCategory : 事件类型
     * @param eventInfo     : 事件详细信息
     * @param tags          : 对应的日志的tag类型;可为空
     */
    void logEventObject(String eventCategory, HashMap<String, Object> eventInfo, int... tags);


    /**
     * Hands the user to the backend; unlike the log calls, this one takes no tags.
     */
    void reportUser(User user);

}
