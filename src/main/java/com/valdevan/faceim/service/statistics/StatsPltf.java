/*
 * Integer platform codes that IStatistics.getPlatform reports, plus a source-only marker
 * annotation the compiler discards.
 */
package com.valdevan.faceim.service.statistics;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class StatsPltf {

    public static final int PLATFORM_1 = 1;

    public static final int PLATFORM_2 = 2;

    @Retention(RetentionPolicy.SOURCE)
    public @interface Platrorm{

    }
}
