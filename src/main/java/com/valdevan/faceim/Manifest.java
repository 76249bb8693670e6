/*
 * Holds three permission name strings, for push messages, MIPUSH_RECEIVE and C2D_MESSAGE, as
 * constants in the nested permission class.
 */
package com.valdevan.faceim;

public final class Manifest {
    public static final class permission {
        public static final String MESSAGE = "com.valdevan.faceim.push.permission.MESSAGE";
        public static final String MIPUSH_RECEIVE = "com.valdevan.faceim.permission.MIPUSH_RECEIVE";
        public static final String C2D_MESSAGE = "com.valdevan.faceim.permission.C2D_MESSAGE";
    }
}
