package com.lm.camerabase.utils;

/**
 * Measures the time between start() and end() and logs it under its name.
 */
public class TimeCounter {
    private final String name;
    private long startTime;

    public TimeCounter(String name) {
        this.name = name;
    }

    public void start() {
        startTime = System.currentTimeMillis();
    }

    public long end() {
        long cost = System.currentTimeMillis() - startTime;
        FuCameraLog.debug("TimeCounter", name + " cost " + cost + "ms");
        return cost;
    }
}
