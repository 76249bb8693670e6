package com.valdevan.faceim.statistics.manager;

import com.valdevan.faceim.push.push.toutiaosdk.netmodle.SsPushConstants;

/**
 * The app's identity on the statistics platforms: the ByteDance app id that AppLog and push share.
 */
public class StatisticContext {
    private static final StatisticContext instance = new StatisticContext();

    public static StatisticContext getInstance() {
        return instance;
    }

    private StatisticContext() {
    }

    public String getStatisticId() {
        return SsPushConstants.pushAppId;
    }
}
