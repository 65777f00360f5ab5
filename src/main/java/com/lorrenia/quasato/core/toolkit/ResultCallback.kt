package com.lorrenia.quasato.core.toolkit

/** A callback that receives the result of an operation (null when there is none). */
interface ResultCallback<T> {
    fun onResult(result: T?)
}
