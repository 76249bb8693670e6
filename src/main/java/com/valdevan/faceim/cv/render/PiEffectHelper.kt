/*
 * Copies the bundled pires asset folder into app storage once. A boolean in private preferences
 * records that the copy was done, so later calls skip it.
 */
package com.valdevan.faceim.cv.render

import android.content.Context

object PiEffectHelper {

    const val PI_DIR_NAME = "pires"
    const val EXPOSURE_TYPE = "exposure"
    const val BLUR_ZOOM_TYPE = "blurzoom_android"

    /**
     * 初始化存放贴纸依赖资源
     */
    fun initEffectFiles(ctx: Context) {
        val pref = ctx.getSharedPreferences("pref_pi", Context.MODE_PRIVATE)
        if (!pref.getBoolean("init", false)) {
            ctx.filesDir.toString().also {
                Utils.copyAssets(ctx,
                    PI_DIR_NAME,
                    it + "/$PI_DIR_NAME"
                )
            }
            // The flag is written only after copyAssets returns, so if the copy throws, the flag
            // stays unset and the copy is tried again next time.
            pref.edit().putBoolean("init", true).apply()
        }

    }

    fun clearEffects(ctx: Context) {

    }
}
