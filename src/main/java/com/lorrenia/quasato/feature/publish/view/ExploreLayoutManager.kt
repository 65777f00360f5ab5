/*
 * Grid layout manager that moves positions 2 and 3, but only when the adapter holds exactly four
 * items. It uses the child's measured width as the cell size, and every other count or position
 * keeps the grid's placement.
 */
package com.lorrenia.quasato.feature.publish.view

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.quasato.core.toolkit.ext.dp

class ExploreLayoutManager(context: Context, spanCount: Int) : GridLayoutManager(context, spanCount) {

    private var recyclerView: RecyclerView? = null


    /**
     * Example: with width 100 and 2dp = 4px, position 2 spans left 0–100 and top+104 to top+204,
     * and position 3 spans left 104–204 and top+4 to top+104.
     */
    override fun layoutDecoratedWithMargins(child: View, left: Int, top: Int, right: Int, bottom: Int) {
        if (itemCount == 4) {
            val position = recyclerView?.getChildAdapterPosition(child)
            val width = child.measuredWidth
            when (position) {
                2 -> {
                    super.layoutDecoratedWithMargins(child, 0, top + width + 2.dp,
                        width, top + width * 2 + 2.dp)
                }
                3 -> {
                    super.layoutDecoratedWithMargins(child, width + 2.dp, top + 2.dp,
                        width * 2 + 2.dp, top + width + 2.dp)
                }
                else -> {
                    super.layoutDecoratedWithMargins(child, left, top, right, bottom)
                }
            }
        } else {
            super.layoutDecoratedWithMargins(child, left, top, right, bottom)
        }
    }

    /**
     * The captured RecyclerView supplies adapter positions. Before attachment the position is
     * null, so the default branch runs.
     */
    override fun onAttachedToWindow(view: RecyclerView?) {
        super.onAttachedToWindow(view)
        recyclerView = view
    }

}
