/*
 * Lays its children out in one row from the start edge, following margins and RTL direction.
 * During measuring, a TailLightView child is never allowed to squeeze the LinearGradientTextView
 * nickname below 70dp plus the nickname's margins. The tail is measured first and narrowed if
 * needed, then the nickname gets the width that is left. The height is the taller of these two
 * children. Other children are not measured here and are laid out with whatever measured size they
 * already have.
 */
package com.lorrenia.ktvlib.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import com.lorrenia.quasato.core.toolkit.AppLogger
import com.lorrenia.quasato.core.toolkit.ext.dp
import com.lorrenia.quasato.general.view.taillight.TailLightView
import com.lorrenia.quasato.shared.view.shimmer.LinearGradientTextView
import kotlin.math.max

class KeepChatNickNameMinWidthLayout(context: Context, attrs: AttributeSet?) : ViewGroup(context, attrs) {

    private val minNameWidth = dp(70)

    private fun computeNameReserveWidth(): Int {
        // For example, a 70dp minimum of 175px plus 8px margins on each side gives a reserve of
        // 191px. With no nickname child, the reserve is the minimum alone.
        val params = children.find { it is LinearGradientTextView }?.layoutParams as? MarginLayoutParams
        return minNameWidth + (params?.marginStart ?: 0) + (params?.marginEnd ?: 0)
    }

    private fun measureOuterWidth(child: View?): Int {
        // A missing child contributes no width.
        if (child == null) return 0
        val params = child.layoutParams as? MarginLayoutParams
        val margins = (params?.marginStart ?: 0) + (params?.marginEnd ?: 0)
        return child.measuredWidth + margins
    }

    override fun generateLayoutParams(attrs: AttributeSet?): LayoutParams {
        // Makes inflated children carry MarginLayoutParams, so the margin casts used in measuring
        // and layout succeed.
        return MarginLayoutParams(context, attrs)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val isRtl = layoutDirection == View.LAYOUT_DIRECTION_RTL
        // The cursor starts at the inner left edge. In RTL it starts at the inner right edge and
        // moves left.
        var currentPosition = if (isRtl) width - paddingRight else paddingLeft
        children.forEach {
            val lp = it.layoutParams as? MarginLayoutParams
            val start = lp?.marginStart ?: 0
            val end = lp?.marginEnd ?: 0
            val top = lp?.topMargin ?: 0
            val w = it.measuredWidth
            val h = it.measuredHeight
            // Only paddingTop and the top margin set the vertical position. Children are not
            // centred vertically.
            val tp = paddingTop + top
            if (isRtl) {
                // In RTL, the child's right edge sits marginEnd before the cursor. The cursor then
                // moves left by the child's full outer width.
                it.layout(currentPosition - end - w, tp, currentPosition - end, tp + h)
                currentPosition -= (end + w + start)
            } else {
                it.layout(currentPosition + start, tp, currentPosition + start + w, tp + h)
                currentPosition += (start + w + end)
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // This size is used as the width whatever the spec mode is, and it is also reported as the
        // measured width.
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val tailView = children.find { it is TailLightView }
        val nickNameView = children.find { it is LinearGradientTextView }
        AppLogger
        tailView?.let { measureChildWithMargins(it, widthMeasureSpec, 0, heightMeasureSpec, 0) }
        val tailWidth = measureOuterWidth(tailView)
        // the tail view is narrowed so the nickname keeps its minimum width
        if (tailWidth > (width - computeNameReserveWidth())) {
            tailView?.measure(
                MeasureSpec.makeMeasureSpec(width - computeNameReserveWidth(), MeasureSpec.AT_MOST),
                heightMeasureSpec
            )
        }
        val nameStart = (nickNameView?.layoutParams as? MarginLayoutParams)?.marginStart ?: 0
        val nameEnd = (nickNameView?.layoutParams as? MarginLayoutParams)?.marginEnd ?: 0
        if (nickNameView != null) {
            // tailWidth still holds the first-pass outer width. In this branch the nickname's room
            // uses the tail's new measuredWidth instead, for example 300 - 200 - 10 - 10 = 80.
            if (tailWidth > (width - computeNameReserveWidth())) {
                nickNameView.measure(
                    MeasureSpec.makeMeasureSpec(width - (tailView?.measuredWidth ?: 0) - nameStart - nameEnd, MeasureSpec.AT_MOST),
                    heightMeasureSpec
                )
            } else {
                // Here the tail kept its size, so the nickname gets what is left after the tail's
                // outer width, for example 300 - 150 - 10 - 10 = 130.
                nickNameView.measure(
                     MeasureSpec.makeMeasureSpec(width - tailWidth  - nameStart - nameEnd, MeasureSpec.AT_MOST),
                    heightMeasureSpec
                )
            }
        }
        setMeasuredDimension(width, max(tailView?.measuredHeight ?: 0, nickNameView?.measuredHeight ?: 0))
    }

}
