/*
 * Builds a fixed list of thirteen EffectViewData entries, one per StringEffectTypeOrder code, each
 * with an empty string and false.
 */
package com.valdevan.faceim.cv.render

object EffectDataFactory {

    fun getEffectList(): List<EffectViewData> {
        // A new list is made on each call. The order is 10000, 50000, the codes from 20100 to
        // 25000, 30000, 40000 and last typeCode1, so it is not sorted by code.
        return listOf(EffectViewData(StringEffectTypeOrder.typeCode10000, "", false),
                EffectViewData(StringEffectTypeOrder.typeCode50000, "", false),
                EffectViewData(StringEffectTypeOrder.typeCode20100, "", false),
                EffectViewData(StringEffectTypeOrder.typeCode20200, "", false),
                EffectViewData(StringEffectTypeOrder.typeCode20300, "", false),
                EffectViewData(StringEffectTypeOrder.typeCode20400, "", false),
                EffectViewData(StringEffectTypeOrder.typeCode20500, "", false),
                EffectViewData(StringEffectTypeOrder.typeCode20600, "", false),
                EffectViewData(StringEffectTypeOrder.typeCode23000, "", false),
                EffectViewData(StringEffectTypeOrder.typeCode25000, "", false),
                EffectViewData(StringEffectTypeOrder.typeCode30000, "", false),
                EffectViewData(StringEffectTypeOrder.typeCode40000, "", false),
                EffectViewData(StringEffectTypeOrder.typeCode1, "", false))
    }

}
