package com.lorrenia.quasato.core.toolkit.ext

import android.view.View

/** A click listener that lets through one click at a time (the debounced click under the name the dialogs use). */
inline fun View.setOnSafeClickListener(crossinline clickAction: () -> Unit) = setOnDebouncedClick(clickAction)

/** The same debounced click under the name the publish and chat screens use. */
inline fun View.setOnSingleClickListener(crossinline clickAction: () -> Unit) = setOnDebouncedClick(clickAction)
