package com.lorrenia.quasato.sing.fragment

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.quasato.core.toolkit.ResourceUtils

/** Spaces the sing page's horizontal label row: 16dp before the first label, 8dp between labels, 16dp after the last. */
class LabelItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val count = parent.adapter?.itemCount ?: 0
        val start = if (position == 0) ResourceUtils.dp2px(16) else ResourceUtils.dp2px(8)
        val end = if (position == count - 1) ResourceUtils.dp2px(16) else 0
        if (ResourceUtils.isRtl()) outRect.set(end, 0, start, 0) else outRect.set(start, 0, end, 0)
    }
}
