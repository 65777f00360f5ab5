package com.lorrenia.quasato.core.toolkit.ext

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/** The subscriptions that live as long as the app (cache writes, reports): kept until they end. */
private val appDisposables = CompositeDisposable()

fun addDisposable(disposable: Disposable) {
    appDisposables.add(disposable)
}

fun Disposable.addToDisposables() = addDisposable(this)

/** Disposes of a subscription that may be absent or already gone. */
fun Disposable?.disposeSafely() {
    if (this != null && !isDisposed) dispose()
}
