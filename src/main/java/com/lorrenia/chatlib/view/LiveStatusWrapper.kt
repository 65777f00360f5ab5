/*
 * Wraps a LiveStatusView in a padded oval badge with a thin white stroke, with the status view
 * filling the area inside the padding. setViewVisibility switches the badge between VISIBLE and
 * GONE and starts or stops the inner animation at the same time.
 */
package com.lorrenia.chatlib.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.lorrenia.quasato.core.toolkit.ext.dp

/**
 * 类似这样的效果 (￣▽￣)~*
+-------------+
| +---------+ |
| |         | |
| |    .    | |
| |         | |
| +---------+ |
+-------------+
 */
class LiveStatusWrapper(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private val statusView = LiveStatusView(context)

    init {
        val bg = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(Color.parseColor("#FF4572"))
            setStroke(1.dp, Color.WHITE)
        }
        background = bg
        val dotLp = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT).apply {
            this.gravity = Gravity.CENTER
        }
        // The 4 dp inset on every side leaves a ring of the oval background showing around the
        // status view, which fills the rest through its MATCH_PARENT params.
        val padding = 4.dp
        setPadding(padding, padding, padding, padding)
        addView(statusView, dotLp)
    }

    /**
     * GONE takes the badge out of layout as well as out of sight.
     */
    fun setViewVisibility(visible: Boolean) {
        if (visible) {
            visibility = View.VISIBLE
            statusView.startAnimation()
        } else {
            visibility = View.GONE
            statusView.stop()
        }
    }
}
