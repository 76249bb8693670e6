/*
 * Provides a static initialize method whose body is empty, so calling it does nothing.
 */
package com.valdevan.faceim.log;

public class LogServiceHelper {

    public static void initialize() {
    }
}
