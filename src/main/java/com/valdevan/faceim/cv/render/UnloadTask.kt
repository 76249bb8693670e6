/*
 * Queued request to clear one effect type slot; PiEffectRender handles it on its next drawn frame.
 */
package com.valdevan.faceim.cv.render

data class UnloadTask(var type: Int)
