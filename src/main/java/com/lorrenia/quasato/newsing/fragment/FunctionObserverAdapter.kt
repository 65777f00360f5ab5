package com.lorrenia.quasato.newsing.fragment

import androidx.lifecycle.Observer
import kotlin.jvm.functions.Function1

// Wraps a Kotlin function as a LiveData observer; adapters over the same function compare equal.
private class FunctionObserverAdapter(private val function: Function1<Any?, Unit>) : Observer<Any?>, kotlin.jvm.internal.FunctionAdapter {

    override fun onChanged(value: Any?) {
        function(value)
    }

    /**
     * Accepts any Observer that also implements FunctionAdapter, not only this class, as long as
     * it wraps the same function.
     */
    override fun equals(other: Any?): Boolean = other is Observer<*> && other is kotlin.jvm.internal.FunctionAdapter && functionDelegate == other.functionDelegate

    override fun getFunctionDelegate(): Function<*> = function

    /**
     * Hashes the wrapped function so adapters that are equal share a hash code.
     */
    override fun hashCode(): Int {
        return functionDelegate.hashCode()
    }
}
