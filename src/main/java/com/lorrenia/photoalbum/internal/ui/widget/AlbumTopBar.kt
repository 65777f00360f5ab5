/*
 * A RelativeLayout bar that takes its top padding from a dimension resource. When its height
 * dimension is positive, it measures at exactly that height, whatever height spec the parent
 * passes.
 */
package com.lorrenia.photoalbum.internal.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import com.lorrenia.photoalbum.R

class AlbumTopBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * This is read once at construction. A value of zero or less passes the parent's
     * heightMeasureSpec through unchanged.
     */
    private var fixedHeight = resources.getDimensionPixelSize(R.dimen.album_top_bar_height)

    init {
        val paddingTop = resources.getDimensionPixelSize(R.dimen.album_top_bar_padding_top)
        setPadding(0, paddingTop, 0, 0)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        try {
            super.onMeasure(
                widthMeasureSpec,
                if (fixedHeight > 0) View.MeasureSpec.makeMeasureSpec(fixedHeight, View.MeasureSpec.EXACTLY) else heightMeasureSpec
            )
        } catch (e: Exception) {
            // measuring failures are ignored
        }

    }
}
