/*
 * Clears low bits; correct only when alignment is a power of two.
 */
package com.lemon.media.base.extension

fun Int.alignDown(alignment: Int): Int = this and (alignment - 1).inv()
