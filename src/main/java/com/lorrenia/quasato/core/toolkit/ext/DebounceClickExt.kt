package com.lorrenia.quasato.core.toolkit.ext

import android.view.View

// The debounced click of setOnDebouncedClick under the names the room and publish pages call it by.

inline fun View.setSafeClick(crossinline clickAction: () -> Unit) = setOnDebouncedClick(clickAction)

inline fun View.onDebounceClick(crossinline clickAction: () -> Unit) = setOnDebouncedClick(clickAction)

inline fun View.setOnDebounceClick(crossinline clickAction: () -> Unit) = setOnDebouncedClick(clickAction)

inline fun View.setDebounceClickListener(crossinline clickAction: () -> Unit) = setOnDebouncedClick(clickAction)

/** The clicked view is handed to [clickAction]. */
@Suppress("UNCHECKED_CAST")
inline fun <T : View> T.clickWithTrigger(crossinline clickAction: (T) -> Unit) =
    setOnDebouncedClickWithView { clickAction(it as T) }

/** clickWithTrigger under the name the room's info dialog calls. */
inline fun <T : View> T.clickWithTrack(crossinline clickAction: (T) -> Unit) = clickWithTrigger(clickAction)
