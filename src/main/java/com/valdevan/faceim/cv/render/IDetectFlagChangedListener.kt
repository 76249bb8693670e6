/*
 * Receives the merged detection-flag string each time PiEffectRender applies or removes an effect.
 */
package com.valdevan.faceim.cv.render

interface IDetectFlagChangedListener {
    fun onDetectFlagChanged(flag: String)
}
