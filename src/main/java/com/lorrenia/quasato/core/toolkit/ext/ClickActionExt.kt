package com.lorrenia.quasato.core.toolkit.ext

import android.view.View

/** Runs the action on a click, one click at a time (the debounced click under the names the screens use). */
inline fun View.setOnSafeClick(crossinline clickAction: () -> Unit) = setOnDebouncedClick(clickAction)

fun View.setOnClickAction(action: () -> Unit) = setOnDebouncedClick { action() }
