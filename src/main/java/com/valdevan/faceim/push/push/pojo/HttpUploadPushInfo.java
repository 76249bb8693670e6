/*
 * Declares an empty public class with no fields or methods.
 */
package com.valdevan.faceim.push.push.pojo;

public class HttpUploadPushInfo {
}
