package com.lorrenia.quasato.core.toolkit.ext

import android.view.View

/** A click listener that drops repeated taps, under the names the family rows call. */
inline fun View.onSafeClick(crossinline clickAction: () -> Unit) = setOnDebouncedClick(clickAction)

inline fun View.setOnThrottleClick(crossinline clickAction: () -> Unit) = setOnDebouncedClick(clickAction)
