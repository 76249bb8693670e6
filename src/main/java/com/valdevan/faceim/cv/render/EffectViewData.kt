/*
 * Holds an effect's type label, its path and a mutable on/off status.
 */
package com.valdevan.faceim.cv.render

data class EffectViewData(val type: String, var path: String, var status: Boolean)
