/*
 * Stand-in for SmartRefreshLayout's material header (the library is not served). The stand-in
 * SmartRefreshLayout draws its pull spinner through AndroidX's SwipeRefreshLayout, so this header
 * only gives that spinner its colour ([setPrimaryColorRes]); it takes no room itself.
 */
package com.scwang.smart.refresh.header

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.scwang.smart.refresh.layout.SmartRefreshLayout

open class MaterialHeader @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private var colorRes = 0

    init {
        visibility = GONE
    }

    /** The spinner's background colour, a colour resource. */
    fun setPrimaryColorRes(colorRes: Int): MaterialHeader {
        this.colorRes = colorRes
        applyColor()
        return this
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        applyColor()
    }

    private fun applyColor() {
        if (colorRes == 0) return
        var parent = parent
        while (parent != null && parent !is SmartRefreshLayout) parent = parent.parent
        (parent as? SmartRefreshLayout)?.setProgressBackgroundColorSchemeResource(colorRes)
    }
}
