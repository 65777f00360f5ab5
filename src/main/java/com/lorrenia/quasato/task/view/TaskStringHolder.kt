package com.lorrenia.quasato.task.view

/**
 * A mutable string that starts empty: the task page's base URL for the award icons. Callers read
 * and set it as the field and as getValue/setValue/value().
 */
object TaskStringHolder {
    @JvmField
    var value: String = ""

    fun getValue(): String = value

    fun setValue(newValue: String) {
        value = newValue
    }

    fun value(): String = value
}
