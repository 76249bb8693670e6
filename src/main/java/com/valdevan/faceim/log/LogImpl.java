/*
 * Declares an empty class with no fields or methods.
 */
package com.valdevan.faceim.log;

public class LogImpl {
}
