/*
 * Adapts a Kotlin function to a LiveData Observer, forwarding each delivered value to that
 * function.
 */
package com.lorrenia.quasato.newdetail.fragments

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class FunctionObserver<T>(private val function: (T) -> Unit) : Observer<T>,
  FunctionAdapter {
  override fun onChanged(value: T) {
    function(value)
  }

  /**
   * Two wrappers are equal when their wrapped functions are equal, so a fresh wrapper of an equal
   * function matches an existing one. hashCode uses the same delegate, which keeps it consistent
   * with equals.
   */
  override fun equals(other: Any?): Boolean {
    if (other !is Observer<*> || other !is FunctionAdapter) return false
    return functionDelegate == other.functionDelegate
  }

  override fun getFunctionDelegate(): Function<*> = function

  override fun hashCode(): Int {
    return functionDelegate.hashCode()
  }
}
