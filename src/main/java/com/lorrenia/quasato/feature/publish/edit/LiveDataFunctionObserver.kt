/*
 * Adapts a plain function to a LiveData Observer, passing each emitted value straight to it.
 * Equality and hash code follow the wrapped function, so two wrappers around one function count as
 * the same observer.
 */
package com.lorrenia.quasato.feature.publish.edit

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class LiveDataFunctionObserver(private val function: Function1<Any?, Unit>): Observer<Any?>, FunctionAdapter {
  public override fun onChanged(t: Any?) {
      function(t)
  }

  public override fun getFunctionDelegate(): Function<*> = function

  public override fun equals(other: Any?): Boolean {
      // Only another observer that is also a FunctionAdapter can match, and only when both wrap an
      // equal function.
      return if(other is Observer<*>) other is FunctionAdapter && getFunctionDelegate() == other.getFunctionDelegate() else false
  }

  public override fun hashCode(): Int {
      return getFunctionDelegate().hashCode()
  }
}
