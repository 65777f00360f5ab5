/*
 * A grid manager for the relation table. Each position's span size comes from
 * SeatLayoutHelper.getRelationSpanSize for the total seat count, and layout is otherwise left to
 * GridLayoutManager.
 */
package com.lorrenia.ktvlib.multiseat.view

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import seatlayout.SeatLayoutHelper

/**
 * 多人房关系表layoutManager
 */
class MultiSeatRelationLayoutManager(context: Context, spanCount: Int, val totalCount: Int) : GridLayoutManager(context, spanCount) {

    init {
        spanSizeLookup = object : SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return SeatLayoutHelper.getRelationSpanSize(totalCount, position)
            }
        }
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        super.onLayoutChildren(recycler, state)
    }
}
