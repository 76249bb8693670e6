/*
 * Gives effect categories fixed integer codes from 0 through 15, exposed only through getter
 * functions. The codes serve as keys in EffectTypeOrder.orderMap, and EffectImageView passes
 * getTypeAnimation to loadEffect and unloadEffect.
 */
package com.valdevan.faceim.cv.render

object EffectType {

    /**
     * Default is the one code that EffectTypeOrder puts no order for.
     */
    private const val typeDefault = 0

    private const val typeAnimation = 1

    private const val typeFilter = 2

    private const val typeSticker = 3

    private const val typeGesture = 4

    private const val typeFace = 5

    private const val typeBeautyMakeup = 6

    private const val typeHairColor = 7

    private const val typeSkin = 8

    private const val typeLipColor = 9

    private const val typeEyeShadow = 10

    private const val typeBlush = 11

    private const val typeBodyShape = 12

    private const val typeEyeBrow = 13

    /**
     * These two codes map to order values 1 and 2, far below every other category's order.
     */
    private const val typeOrderFirst = 14

    private const val typeOrderSecond = 15

    /**
     * Codes must stay distinct, because orderMap keeps only the last value put for a repeated key.
     */
    fun getTypeDefault(): Int {

        return typeDefault
    }

    fun getTypeAnimation(): Int {

        return typeAnimation
    }

    fun getTypeFilter(): Int {

        return typeFilter
    }

    fun getTypeSticker(): Int {

        return typeSticker
    }

    fun getTypeGesture(): Int {

        return typeGesture
    }

    fun getTypeFace(): Int {

        return typeFace
    }

    fun getTypeBeautyMakeup(): Int {

        return typeBeautyMakeup
    }

    fun getTypeHairColor(): Int {

        return typeHairColor
    }

    fun getTypeSkin(): Int {

        return typeSkin
    }

    fun getTypeLipColor(): Int {

        return typeLipColor
    }

    fun getTypeEyeShadow(): Int {

        return typeEyeShadow
    }

    fun getTypeBlush(): Int {

        return typeBlush
    }

    fun getTypeBodyShape(): Int {

        return typeBodyShape
    }

    fun getTypeEyeBrow(): Int {

        return typeEyeBrow
    }

    fun getTypeOrderFirst(): Int {

        return typeOrderFirst
    }

    fun getTypeOrderSecond(): Int {

        return typeOrderSecond
    }

}
