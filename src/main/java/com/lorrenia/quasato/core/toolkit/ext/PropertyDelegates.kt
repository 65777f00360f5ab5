package com.lorrenia.quasato.core.toolkit.ext

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KMutableProperty0
import kotlin.reflect.KProperty

/** Delegates that stand for another object's property, found on first use (a view bound after inflation). */
object PropertyDelegates {
    fun <T> lazyReference(target: () -> KMutableProperty0<T>): ReadWriteProperty<Any?, T> =
        object : ReadWriteProperty<Any?, T> {
            private val property by lazy(target)
            override fun getValue(thisRef: Any?, property: KProperty<*>): T = this.property.get()
            override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) = this.property.set(value)
        }
}
