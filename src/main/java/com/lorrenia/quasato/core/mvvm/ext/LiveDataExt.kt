package com.lorrenia.quasato.core.mvvm.ext

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData

/** Observes each value while [owner] is active. */
fun <T> LiveData<T>.observeValue(owner: LifecycleOwner, onValue: (T) -> Unit) = observe(owner) { onValue(it) }

/** Hands each value that is not null to [block] while [owner] is active. */
fun <T> LiveData<T>.observeNonNull(owner: LifecycleOwner, block: (T) -> Unit) {
    observe(owner) { if (it != null) block(it) }
}

/** [observeNonNull] under the name the pages that wait for a request's result call it by. */
fun <T> LiveData<T>.observeResult(owner: LifecycleOwner, block: (T) -> Unit) = observeNonNull(owner, block)

/** Hands each value, null too, to [onValue] while [owner] is active. */
fun <T> LiveData<T>.observeWith(owner: LifecycleOwner, onValue: (T?) -> Unit) = observe(owner) { onValue(it) }
