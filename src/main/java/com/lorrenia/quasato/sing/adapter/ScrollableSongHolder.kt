/*
 * Shows a horizontal list of LabelBean items and uses a SeekBar as a scroll indicator. The scroll
 * listener recomputes the bar's max and progress from the list's scroll metrics on every scroll.
 * In right-to-left layouts the bar's progress is mirrored.
 */
package com.lorrenia.quasato.sing.adapter

import com.lorrenia.quasato.general.bean.LabelBean
import android.view.View
import android.widget.SeekBar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils

class ScrollableSongHolder(view: View, pageName: String, sourceName: String) : BaseSingCardViewHolder(view, pageName, sourceName) {
    private val seekBar = view.findViewById<SeekBar>(R.id.seek_bar)
    private val recyclerView: RecyclerView = view.findViewById<RecyclerView>(R.id.recycler_view).apply {
        this.layoutManager = LinearLayoutManager(view.context, LinearLayoutManager.HORIZONTAL, false)
        addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // The range is the total scroll width minus the visible extent, so progress runs
                // from 0 to range. For example, a total of 1000 with an extent of 400 gives a max
                // of 600. An offset of 150 then shows 150 in left-to-right layouts and 450 in
                // right-to-left ones.
                val extent = recyclerView.computeHorizontalScrollExtent()
                val range = recyclerView.computeHorizontalScrollRange() - extent
                val offset = recyclerView.computeHorizontalScrollOffset()
                seekBar.max = range
                seekBar.progress = if (ResourceUtils.isRtl()) range - offset else offset
            }
        })
    }

    fun bind(data: Any) {
        // Data that is not a List leaves the holder unchanged.
        val items = (data as? List<*>) ?: return
        val adapter = SingCategoryAdapter(itemView.context)
        // Only LabelBean elements reach the adapter, and any other elements are dropped.
        adapter.items = items.filterIsInstance<LabelBean>()
        recyclerView.adapter = adapter

        // The bar is shown only when there are more than 4 items. That count includes elements the
        // filter above dropped.
        seekBar.visibility = if (items.size > 4) View.VISIBLE else View.GONE
    }
}
