/*
 * Adapts a Kotlin function to a LiveData Observer, passing each emitted value straight to it.
 */
package com.lorrenia.recorder.recorderlib.preview.edit

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class ObserverFunctionWrapper(
    private val function: (value: Any?) -> Unit
) : Observer<Any?>, FunctionAdapter {
    override fun onChanged(value: Any?) {
        return function(value)
    }

    override fun equals(other: Any?): Boolean {
        // Equality and hashCode depend only on the wrapped function, so a new wrapper around the
        // same function matches an earlier one when removing observers.
        return if (other is Observer<*> && other is FunctionAdapter) {
            functionDelegate == other.functionDelegate
        } else {
            false
        }
    }

    override fun getFunctionDelegate(): Function<*> = function

    override fun hashCode(): Int {
        return functionDelegate.hashCode()
    }
}
