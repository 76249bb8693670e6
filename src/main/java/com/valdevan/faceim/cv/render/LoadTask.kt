/*
 * Queued request to apply the effect at a path into an integer type slot; PiEffectRender consumes
 * it on its next drawn frame.
 */
package com.valdevan.faceim.cv.render

data class LoadTask(var path: String, var type: Int)
