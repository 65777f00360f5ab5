/*
 * A RelativeLayout whose child drawing order can come from a ChildOrderLookup. The lookup is
 * consulted only while children drawing order is enabled; otherwise the default order applies.
 */
package com.lorrenia.quasato.shared.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.RelativeLayout

class OrderlyRelativeLayout : RelativeLayout {

    fun interface ChildOrderLookup {
        /**
         * Receives the drawing pass position as order and returns the index of the child to draw
         * at that position.
         */
        fun lookupOrder(parent: ViewGroup, childCount: Int, order: Int): Int
    }

    var childOrderLookup: ChildOrderLookup? = null

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr)

    override fun isChildrenDrawingOrderEnabled(): Boolean {
        return super.isChildrenDrawingOrderEnabled()
    }

    /**
     * Made public so callers can turn custom ordering on. A layout is requested only when the flag
     * actually changes.
     */
    public override fun setChildrenDrawingOrderEnabled(enabled: Boolean) {
        val before = isChildrenDrawingOrderEnabled()
        super.setChildrenDrawingOrderEnabled(enabled)
        if (before != enabled) {
            requestLayout()
        }
    }

    override fun getChildDrawingOrder(childCount: Int, index: Int): Int {
        val lookup = childOrderLookup
        if (lookup == null || !isChildrenDrawingOrderEnabled) {
            return super.getChildDrawingOrder(childCount, index)
        }
        return lookup.lookupOrder(this, childCount, index)
    }

}
