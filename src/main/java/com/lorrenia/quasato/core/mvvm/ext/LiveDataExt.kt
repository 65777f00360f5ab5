package com.lorrenia.quasato.core.mvvm.ext

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData

/** Observes each value while [owner] is active. */
fun <T> LiveData<T>.observeValue(owner: LifecycleOwner, onValue: (T) -> Unit) = observe(owner) { onValue(it) }
