/*
 * Caches a delegated property's value per owner object, outside the object. Values live in
 * propertyValues, keyed first by owner and then by property. getValue computes a value with
 * valueFactory on the first read and stores it, and setValue overwrites it. Null is stored as
 * nullMarker.
 */
package com.lemon.media.base.property

import com.lemon.media.base.collection.ConcurrentWeakHashMap
import java.util.concurrent.ConcurrentHashMap
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

// 每个对象的属性值缓存, 以弱引用持有对象
private val propertyValues: ConcurrentWeakHashMap<Any, ConcurrentHashMap<KProperty<*>, Any>> =
    ConcurrentWeakHashMap()

// 代表 null 值, ConcurrentHashMap 不能存 null
private val nullMarker = Any()

fun <T : Any, R> delegate(
    valueFactory: (T) -> R?
): FieldDelegate<T, R> {
    return FieldDelegate(valueFactory)
}

class FieldDelegate<T : Any, R>(private val valueFactory: (T) -> R?) :
    ReadWriteProperty<T, R> {
    private fun computeValue(thisRef: T): Any {
        return valueFactory(thisRef) ?: nullMarker
    }

    private fun storeValue(thisRef: T, property: KProperty<*>, value: Any, putIfAbsent: Boolean) {
        // The owner's existing map is reused. Otherwise putIfAbsent keeps whichever map a
        // concurrent caller inserted first, so both writes land in one map.
        val vMap = (propertyValues[thisRef] ?: ConcurrentHashMap())
            .let { propertyValues.putIfAbsent(thisRef, it) ?: it }
        if (putIfAbsent) {
            vMap.putIfAbsent(property, value)
        } else {
            vMap.put(property, value)
        }
    }

    override fun setValue(thisRef: T, property: KProperty<*>, value: R) {
        storeValue(thisRef, property, value ?: nullMarker, false)
    }

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: T, property: KProperty<*>): R {
        val value = propertyValues[thisRef]?.get(property)
            ?: computeValue(thisRef).also {
                storeValue(thisRef, property, it, true)
            }
        return (if (value === nullMarker) null else value) as R
    }
}
