package com.lorrenia.quasato.core.toolkit.ext

/** [ignoreResult] in the call form the capture presenter uses: `result.ignoreResult()`. */
fun Any?.ignoreResult() = ignoreResult(this)

/** Runs the request; its answer and its error are not used. */
fun <T : Any> io.reactivex.Observable<T>.subscribeIgnoreResult() = subscribe({}, {}).ignoreResult()
