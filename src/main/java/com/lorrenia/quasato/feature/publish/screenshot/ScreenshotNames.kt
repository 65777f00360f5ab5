package com.lorrenia.quasato.feature.publish.screenshot

import androidx.lifecycle.LifecycleCoroutineScope
import com.bumptech.glide.RequestBuilder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/* The calls the screenshot publisher makes under other names: Glide's override as resize, launch as n. */

internal fun <T> RequestBuilder<T>.resize(size: Int): RequestBuilder<T> = override(size)

internal fun LifecycleCoroutineScope.n(block: suspend CoroutineScope.() -> Unit): Job = launch(block = block)
