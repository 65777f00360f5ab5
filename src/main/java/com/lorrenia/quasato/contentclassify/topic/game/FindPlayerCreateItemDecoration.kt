package com.lorrenia.quasato.contentclassify.topic.game

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.quasato.core.toolkit.ResourceUtils

/** The gaps of the create page's three-column picture grid: 8dp between cells, none at the edges. */
class FindPlayerCreateItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val column = parent.getChildAdapterPosition(view) % 3
        val gap = ResourceUtils.dp(8)
        outRect.set(column * gap / 3, 0, gap - (column + 1) * gap / 3, gap)
    }
}
