/*
 * Draws a row of round dots, one for each of the count set through setPosition, with the dot at
 * the selected index white and the rest gray. setPosition only stores the count, so nothing
 * appears until setSelectedPos or refresh rebuilds the row, and an index outside the count leaves
 * every dot gray.
 */
package com.lorrenia.quasato.feature.publish.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

/** The image edit page's page dots: one dot a picture, the shown one white. */
class PageDotsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private var count = 0
    private var selected = 0

    fun setPosition(count: Int): PageDotsView {
        this.count = count
        return this
    }

    fun setSelectedPos(position: Int) {
        selected = position
        refresh()
    }

    fun refresh() {
        removeAllViews()
        // Each dot is 6 dp square with a 6 dp gap after it; at density 2.0 that is 12 px for both.
        val size = (6 * resources.displayMetrics.density).toInt()
        for (i in 0 until count) {
            val dot = View(context)
            dot.background = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setColor(if (i == selected) Color.WHITE else Color.GRAY)
            }
            addView(dot, LayoutParams(size, size).apply { marginEnd = size })
        }
    }
}
