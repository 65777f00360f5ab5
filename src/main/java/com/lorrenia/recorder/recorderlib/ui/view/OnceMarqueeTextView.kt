/*
 * Shows text on a single line with an end ellipsis. When the text is wider than the space inside
 * the padding, it scrolls once as a marquee, first when attached and again on each click. After a
 * delay based on the text width, it returns to the ellipsized state.
 */
package com.lorrenia.recorder.recorderlib.ui.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.lorrenia.quasato.core.toolkit.ext.postDelayedIfAttached
import com.lorrenia.quasato.core.toolkit.ext.postIfAttached

class OnceMarqueeTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    var marqueeSpeed: Float = 60f

    init {
        setSingleLine(true)
        ellipsize = TextUtils.TruncateAt.END
        // 文字超出宽度时自动滚动一次
        postIfAttached { restartMarquee() }
        setOnClickListener { onMarqueeClick() }
    }

    override fun isFocused(): Boolean {
        return true
    }

    private fun onMarqueeClick() {
        if (isOverflowing()) startMarquee()
    }

    fun isOverflowing(): Boolean {
        val textStr = text?.toString() ?: return false
        val contentWidth = paint.measureText(textStr)
        val availableWidth = width - paddingLeft - paddingRight
        // A width of zero or less, as before layout, counts as not overflowing.
        return availableWidth > 0 && contentWidth > availableWidth
    }

    private fun restartMarquee() {
        if (isOverflowing()) startMarquee()
    }

    override fun startMarquee() {
        // 文字没有超出左边的宽度时不需要进行单次循环
        if (!isOverflowing()) return
        val availableWidth = width - paddingLeft - paddingRight
        val contentWidth = paint.measureText(text.toString())
        ellipsize = TextUtils.TruncateAt.MARQUEE
        marqueeRepeatLimit = 1
        isSelected = true
        // Example at the default 60 px/s: 300 px of text in 200 px of space gives 8333 ms, which
        // is capped to 4000. Widths of 60 and 40 give 1666 ms, which is raised to 2000.
        val duration = ((contentWidth + availableWidth) / marqueeSpeed * 1000)
            .toLong()
            .coerceIn(2000, 4000)
        postDelayedIfAttached(::resetMarquee, duration)
    }

    private fun resetMarquee() {
        ellipsize = TextUtils.TruncateAt.END
        isSelected = false
        // Assigning the same text again makes the view lay out and redraw it with the end
        // ellipsis.
        text = text
    }
}
