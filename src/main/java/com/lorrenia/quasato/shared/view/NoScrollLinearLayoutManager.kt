package com.lorrenia.quasato.shared.view

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/** A vertical list laid out in full inside a scrolling card: the list itself never scrolls. */
class NoScrollLinearLayoutManager(context: Context) : LinearLayoutManager(context) {
    override fun canScrollVertically(): Boolean = false
    override fun canScrollHorizontally(): Boolean = false
}
