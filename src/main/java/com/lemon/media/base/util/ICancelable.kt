/*
 * Declares a cancel request and a query for whether it happened.
 */
package com.lemon.media.base.util

interface ICancelable {
    fun cancel()
    fun isCanceled(): Boolean
}
