package com.lorrenia.ktvlib.multiseat.view

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import seatlayout.SeatLayoutHelper

/**
 * 定义多人房的麦位布局，总数为10时调整前两个位置的间距
 */
class MultiSeatLayoutManager(context: Context, spanCount: Int, val totalCount: Int) : GridLayoutManager(context, spanCount) {

    /**
     * Each position's span size comes from SeatLayoutHelper, keyed on the total seat count and the
     * position.
     */
    init {
        spanSizeLookup = object : SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return SeatLayoutHelper.getSeatSpanSize(totalCount, position)
            }
        }
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        super.onLayoutChildren(recycler, state)
        // Only the 10-seat layout gets extra spacing. The margins are set after super has placed
        // the children, so they apply on the layout pass that setting layoutParams requests.
        if (totalCount == 10) {// 修改间距
            // For example, a 1080 px screen with 5 spans gives a 216 px margin.
            val horizontalSpacing = ScreenUtils.getScreenWidth()/spanCount
            val childCount = childCount
            for (j in 0 until childCount) {
                val view = getChildAt(j)
                view?.apply {
                    val viewLayoutPosition = getPosition(view)
                    val lp = view.layoutParams as RecyclerView.LayoutParams
                    // Position 0 gets a start margin and position 1 an end margin, which pushes
                    // the first two seats inward. Other positions keep their params.
                    // Set only when they differ: setting the params asks for another layout pass.
                    when (viewLayoutPosition) {
                        0 -> if (lp.marginStart != horizontalSpacing) {
                            lp.marginStart = horizontalSpacing
                            view.layoutParams = lp
                        }
                        1 -> if (lp.marginEnd != horizontalSpacing) {
                            lp.marginEnd = horizontalSpacing
                            view.layoutParams = lp
                        }
                    }
                }
            }
        }
    }
}
