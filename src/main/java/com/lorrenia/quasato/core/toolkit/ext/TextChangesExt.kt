/*
 * Turns a TextView's edits into a Flow of its text. Each collector adds its own TextWatcher, which
 * sends the whole text on every change and is removed when collection stops.
 */
package com.lorrenia.quasato.core.toolkit.ext

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/** The view's text as the user changes it (the friend pickers' search box). */
fun TextView.textChanges(): Flow<CharSequence> = callbackFlow {
    val watcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            trySend(s?.toString().orEmpty())
        }

        override fun afterTextChanged(s: Editable?) {}
    }
    addTextChangedListener(watcher)
    // Suspends until the collector cancels, then detaches the watcher so the view no longer holds
    // it.
    awaitClose { removeTextChangedListener(watcher) }
}
