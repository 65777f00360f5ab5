/*
 * RecyclerView that never measures wider than a maximum width. The maximum comes from the T1_U1
 * attribute and defaults to 228dp in pixels.
 */
package com.lorrenia.chatlib.create

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.chatlib.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils

class MaxWidthRecyclerView : RecyclerView {
    private var maxWidth = DEFAULT_MAX_WIDTH

    companion object {
        /**
         * Converted to pixels once, when the companion object is first used.
         */
        private val DEFAULT_MAX_WIDTH = ResourceUtils.dp2px(228f)
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        val a = getContext().obtainStyledAttributes(attrs, R.styleable.T1, defStyle, 0)
        maxWidth = a.getDimension(R.styleable.T1_U1, DEFAULT_MAX_WIDTH.toFloat()).toInt()
        a.recycle()
    }

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        // The parent's width spec is replaced, so even an exact or wider parent width yields at
        // most maxWidth pixels.
        super.onMeasure(View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.AT_MOST), heightSpec)
    }
}
