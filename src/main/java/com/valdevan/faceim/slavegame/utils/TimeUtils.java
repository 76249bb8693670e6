package com.valdevan.faceim.slavegame.utils;

import java.util.Calendar;

/**
 * Time helpers of the game: the current time, "is it today", and a span of time written with its
 * largest units (天, 小时, 分钟, 秒, 毫秒).
 */
public final class TimeUtils {
    private static final int[] UNIT_LENGTHS = {TimeConstants.DAY, TimeConstants.HOUR, TimeConstants.MIN, TimeConstants.SEC, TimeConstants.MSEC};
    private static final String[] UNIT_NAMES = {"天", "小时", "分钟", "秒", "毫秒"};

    private TimeUtils() {
    }

    public static long getCurrentTimestamp() {
        return System.currentTimeMillis();
    }

    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    public static boolean isToday(long millis) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        return now.get(Calendar.YEAR) == then.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * The span between two times in milliseconds, in at most precision units, e.g. 90000 ms with
     * precision 5 gives "1分钟30秒".
     */
    public static String formatTime(long millis1, long millis2, int precision) {
        return formatDuration(millis1 - millis2, 0, precision);
    }

    public static String formatDuration(long millis, long since, int precision) {
        long span = Math.abs(millis - since);
        if (span == 0 || precision <= 0) {
            return "0" + UNIT_NAMES[Math.min(Math.max(precision, 1), UNIT_NAMES.length) - 1];
        }
        StringBuilder sb = new StringBuilder();
        int used = 0;
        for (int i = 0; i < UNIT_LENGTHS.length && used < precision; i++) {
            if (span >= UNIT_LENGTHS[i]) {
                long count = span / UNIT_LENGTHS[i];
                span -= count * UNIT_LENGTHS[i];
                sb.append(count).append(UNIT_NAMES[i]);
                used++;
            } else if (used > 0) {
                used++;
            }
        }
        return sb.toString();
    }
}
