/*
 * Sets up the "search more" tile shown beside the GIF results. setupSearchMore makes a click
 * anywhere on the view call the callback, and only for a positive width does it size the root to
 * that width and show the view. A null or non-positive width leaves the visibility unchanged.
 */
package com.lorrenia.quasato.general.expression.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.lorrenia.quasato.core.toolkit.ext.setLayoutWidth
import databinding.SvgaCallback

class CommonExpressionCollectionSearchMoreView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding = SvgaCallback.inflate(LayoutInflater.from(context), this, true)

    fun setupSearchMore(customWidth: Int?, onClickCall: () -> Unit) {
        setOnClickListener { onClickCall.invoke() }
        if (customWidth != null && customWidth > 0) {
            binding.viewSearchRoot.setLayoutWidth(customWidth)
            visibility = VISIBLE
        }
    }
}
