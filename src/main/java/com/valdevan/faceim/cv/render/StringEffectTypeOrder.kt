/*
 * Gives Chinese display labels for effect type codes and a map from each label back to its number,
 * which matches the property name. typeDefault is the only label without a map entry.
 */
package com.valdevan.faceim.cv.render

object StringEffectTypeOrder {

    val typeCode50000 = "贴纸"
    val typeCode51000 = "互动贴纸"
    val typeCode10000 = "美颜"
    val typeCode40000 = "整形"
    val typeCode30000 = "滤镜"
    val typeCode20100 = "唇妆"
    val typeCode20300 = "腮红"
    val typeCode20200 = "眉毛"
    val typeCode20400 = "眼影"
    val typeCode20500 = "眼线"
    val typeCode20600 = "修容"
    val typeCode23000 = "扩展美妆"
    val typeCode25000 = "染发"
    val typeCode2 = "小脸"
    val typeCode1 = "曝光"
    val typeDefault = "普通"

    /**
     * Looking up typeDefault or any unknown label returns null, so callers need their own
     * fallback.
     */
    val typeOrderMap: Map<String, Int> = mapOf(
        typeCode10000 to 10000, typeCode50000 to 50000, typeCode1 to 1,
        typeCode2 to 2, typeCode20100 to 20100, typeCode20200 to 20200,
        typeCode20300 to 20300, typeCode20400 to 20400, typeCode20500 to 20500,
        typeCode20600 to 20600, typeCode23000 to 23000, typeCode25000 to 25000,
        typeCode30000 to 30000, typeCode40000 to 40000, typeCode51000 to 51000
    )

}
