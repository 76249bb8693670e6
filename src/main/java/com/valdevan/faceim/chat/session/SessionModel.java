/*
 * Declares an empty session model class with no fields or methods.
 */
package com.valdevan.faceim.chat.session;

public class SessionModel {
}
