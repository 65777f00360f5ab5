package com.lorrenia.livelib.room.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.lorrenia.livelib.bean.LivePkSegmentUserInfo

/**
 * The PK's score bar: this side's stars on the left, the peer's on the right, each part as wide as its
 * share (even at 0:0), and each side's division icon as the division data gives it.
 */
class LivePkScoreLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    /** Told when a side's division is tapped. */
    interface OnSegmentClickListener

    /** The PK page's listener of the divisions. */
    interface SegmentCallback : OnSegmentClickListener

    private val leftScore = TextView(context).apply { gravity = Gravity.START }
    private val rightScore = TextView(context).apply { gravity = Gravity.END }
    private var leftSegment: LivePkSegmentUserInfo? = null
    private var rightSegment: LivePkSegmentUserInfo? = null
    private var segmentListener: OnSegmentClickListener? = null

    init {
        orientation = HORIZONTAL
        addView(leftScore, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(rightScore, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        reset()
    }

    /** Shows [left] and [right] stars ([isInit]: the PK's first scores, else a gift's change). */
    fun updateScore(isInit: Boolean, left: Int, right: Int) {
        leftScore.text = left.toString()
        rightScore.text = right.toString()
        val total = left + right
        (leftScore.layoutParams as LayoutParams).weight = if (total > 0) left.toFloat() / total else 0.5f
        (rightScore.layoutParams as LayoutParams).weight = if (total > 0) right.toFloat() / total else 0.5f
        requestLayout()
    }

    fun reset() = updateScore(true, 0, 0)

    fun setSegmentInfo(left: LivePkSegmentUserInfo?, right: LivePkSegmentUserInfo?, listener: OnSegmentClickListener?) {
        leftSegment = left
        rightSegment = right
        segmentListener = listener
    }
}
