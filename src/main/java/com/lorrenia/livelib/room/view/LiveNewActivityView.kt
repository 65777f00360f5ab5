/*
 * A RelativeLayout that holds a list of PendantInfoModel items and an expanded flag, which starts
 * as true. Callers can read data, but only this class can assign it. The companion keeps its
 * widths, heights and margin in pixels.
 */
package com.lorrenia.livelib.room.view

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import com.lorrenia.live.model.PendantInfoModel
import com.lorrenia.quasato.core.toolkit.ResourceUtils

class LiveNewActivityView : RelativeLayout {

    private var expanded: Boolean = true
    var data: List<PendantInfoModel>? = null
        private set

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init()
    }

    private fun init() {}

    fun setExpand(expand: Boolean) {
        expanded = expand
    }

    /**
     * Each size is converted from dp once, when the companion is first used.
     */
    companion object {
        val collapsedWidth = ResourceUtils.dpToPx(70)
        val expandedWidth = ResourceUtils.dpToPx(93)
        private val expandedHeight = ResourceUtils.dpToPx(43)
        val collapsedHeight = ResourceUtils.dpToPx(70)
        val margin = ResourceUtils.dpToPx(8)
    }
}
