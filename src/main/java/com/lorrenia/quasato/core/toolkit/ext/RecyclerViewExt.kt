package com.lorrenia.quasato.core.toolkit.ext

import androidx.recyclerview.widget.RecyclerView

/** Scrolls to [position] when the list holds it; an empty or shorter list stays put. */
fun RecyclerView.scrollToPositionSafely(position: Int) {
    val count = adapter?.itemCount ?: 0
    if (position in 0 until count) scrollToPosition(position)
}
