/*
 * A closed set of request outcomes: a value, a failure holding two strings, a cancellation flagged
 * auto by default, or completion.
 */
package com.lorrenia.quasato.core.mvvm.http

import androidx.annotation.Keep

@Keep
sealed class RspResult<out T> {

    @Keep
    class Success<T>(val value: T) : RspResult<T>()

    @Keep
    class Failure(val p: Pair<String, String>) : RspResult<Nothing>()

    @Keep
    class Cancel(val auto: Boolean = true) : RspResult<Nothing>()

    @Keep
    class Complete(val nothing: Nothing? = null) : RspResult<Nothing>()

}
