/*
 * Rounds a rotation in degrees to the nearest right angle.
 */
package com.lemon.media.base.extension

/**
 * Shared bounds go to the earlier branch: 45→0, 135→90, 225→180; values outside 0..360 give 270.
 */
internal fun snapToRightAngle(rotation: Int): Int = when (rotation) {
    in 0..45 -> 0
    in 315..360 -> 0
    in 45..135 -> 90
    in 135..225 -> 180
    else -> 270
}
