/*
 * Acts as a write-once property delegate. getValue throws until setValue has stored a non-null
 * value, and setValue throws once a non-null value is held.
 */
package com.lemon.media.base.property

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class NotNullSingleValueVar<T> : ReadWriteProperty<Any?, T> {
    private var value: T? = null

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        if (this.value != null) {
            throw IllegalStateException("${property.name} is already initialized!")
        }
        this.value = value
    }

    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        return value
            ?: throw IllegalStateException("${property.name} is not initialized!")
    }
}
