/*
 * Lengths of time units in milliseconds, from one millisecond up to one day, plus an empty Unit
 * annotation kept only in source.
 */
package com.valdevan.faceim.slavegame.utils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * <pre>
 *     desc  : 单位时间相关
 * </pre>
 */
public final class TimeConstants {

    public static final int MSEC = 1;
    public static final int SEC  = 1000;
    public static final int MIN  = 60000;
    public static final int HOUR = 3600000;
    public static final int DAY  = 86400000;


    @Retention(RetentionPolicy.SOURCE)
    public @interface Unit { }
}
