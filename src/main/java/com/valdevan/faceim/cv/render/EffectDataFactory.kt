package com.valdevan.faceim.cv.render

object EffectDataFactory {

    /**
     * Returns a new list on each call. Entries keep this listed order, not numeric order: the
     * 50000 code comes second and the code for 1 comes last.
     */
    fun getEffectList(): List<EffectViewData> {
        return listOf(EffectViewData(StringEffectTypeOrder.getTypeCode10000(), "", false),
                EffectViewData(StringEffectTypeOrder.getTypeCode50000(), "", false),
                EffectViewData(StringEffectTypeOrder.getTypeCode20100(), "", false),
                EffectViewData(StringEffectTypeOrder.getTypeCode20200(), "", false),
                EffectViewData(StringEffectTypeOrder.getTypeCode20300(), "", false),
                EffectViewData(StringEffectTypeOrder.getTypeCode20400(), "", false),
                EffectViewData(StringEffectTypeOrder.getTypeCode20500(), "", false),
                EffectViewData(StringEffectTypeOrder.getTypeCode20600(), "", false),
                EffectViewData(StringEffectTypeOrder.getTypeCode23000(), "", false),
                EffectViewData(StringEffectTypeOrder.getTypeCode25000(), "", false),
                EffectViewData(StringEffectTypeOrder.getTypeCode30000(), "", false),
                EffectViewData(StringEffectTypeOrder.getTypeCode40000(), "", false),
                EffectViewData(StringEffectTypeOrder.getTypeCode1(), "", false))
    }

}
