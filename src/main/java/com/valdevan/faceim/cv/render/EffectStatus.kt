/*
 * Pairs a path with an applied flag, read and changed through isApplied and setApplied.
 */
package com.valdevan.faceim.cv.render

data class EffectStatus(var path: String, private var applied: Boolean) {

    fun isApplied() : Boolean {

        return applied
    }

    fun setApplied(applied: Boolean) {

        this.applied = applied
    }

}
