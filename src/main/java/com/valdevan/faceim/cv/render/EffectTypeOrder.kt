/*
 * Assigns an integer order value to each EffectType code. The values are held in orderMap, which
 * is filled once when the object is first accessed.
 */
package com.valdevan.faceim.cv.render

import android.util.SparseIntArray

object EffectTypeOrder {

    const val ORDER_10000 = 10000

    const val ORDER_20100 = 20100

    const val ORDER_20200 = 20200

    const val ORDER_20300 = 20300

    const val ORDER_20400 = 20400

    const val ORDER_20500 = 20500

    const val ORDER_20600 = 20600

    const val ORDER_23000 = 23000

    const val ORDER_25000 = 25000

    const val ORDER_30000 = 30000

    const val ORDER_40000 = 40000

    const val ORDER_50000 = 50000

    const val ORDER_51000 = 51000

    /**
     * The two smallest values, given to the two order types, so they are numerically below every
     * category value.
     */
    const val ORDER_PRIMARY = 1

    const val ORDER_SECONDARY = 2

    /**
     * Keyed by EffectType code, with fifteen keys put; a get for the unmapped default code returns
     * SparseIntArray's fallback of 0.
     */
    val orderMap: SparseIntArray = SparseIntArray()

    init {

        orderMap.put(EffectType.getTypeSticker(), ORDER_10000)
        orderMap.put(EffectType.getTypeAnimation(), ORDER_50000)

        orderMap.put(EffectType.getTypeOrderFirst(), ORDER_PRIMARY)
        orderMap.put(EffectType.getTypeOrderSecond(), ORDER_SECONDARY)

        orderMap.put(EffectType.getTypeBeautyMakeup(), ORDER_20100)

        orderMap.put(EffectType.getTypeSkin(), ORDER_20200)

        orderMap.put(EffectType.getTypeHairColor(), ORDER_20300)

        orderMap.put(EffectType.getTypeEyeShadow(), ORDER_20400)
        orderMap.put(EffectType.getTypeBlush(), ORDER_20500)
        orderMap.put(EffectType.getTypeLipColor(), ORDER_20600)

        orderMap.put(EffectType.getTypeEyeBrow(), ORDER_23000)

        orderMap.put(EffectType.getTypeBodyShape(), ORDER_25000)
        orderMap.put(EffectType.getTypeFace(), ORDER_30000)
        orderMap.put(EffectType.getTypeGesture(), ORDER_40000)

        // Filter gets 51000, one step above animation's 50000 and the only use of this constant
        // here.
        orderMap.put(EffectType.getTypeFilter(), ORDER_51000)
    }

}
