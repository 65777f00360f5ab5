/*
 * Shows a tip bubble from an inflated layout inside a full-screen, focusable popup and can dismiss
 * it later through a timer subscription. Callers set the text with setMessage first, because it
 * measures the content. They then call showAtAnchor or showAtAnchorWithOffset, which use those
 * measurements to place the bubble above the anchor by padding the full-screen content.
 * scheduleDismiss acts only while the popup is showing and keeps a single pending timer in
 * dismissDisposable. A tap on the bubble container is passed to the TipClickListener.
 */
package com.lorrenia.quasato.user.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.user.R
import java.util.concurrent.TimeUnit

class TipPopupWindow(context: Context, clickListener: TipClickListener?) :
    android.widget.PopupWindow(
        LayoutInflater.from(context)
            .inflate(R.layout.G, null), ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT, true
    ) {

    private var clickListener: TipClickListener? = null
    /**
     * Pending auto-dismiss subscription; null when none is scheduled.
     */
    private var dismissDisposable: zl0.b_2? = null

    init {
        this.clickListener = clickListener
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        isFocusable = true
        // Taps on the bubble container pass this popup to the listener; nothing happens when the
        // listener is null.
        contentView.findViewById<View>(R.id.q0).setOnClickListener { this.clickListener?.onClick(this) }
        (contentView.findViewById<ImageView>(R.id.F1))
            .setColorFilter(ResourceUtils.getColor(R.color.c))
    }

    /**
     * Disposes a still-active timer and clears the field, so the next schedule starts fresh.
     */
    private fun cancelDismissTimer() {
        dismissDisposable?.apply {
            if (!isDisposed)
                dispose()
        }
        dismissDisposable = null
    }

    fun scheduleDismiss(dismissDelay: Int) {
        if (!isShowing) return
        // Cancelling first keeps at most one timer alive across repeated calls.
        cancelDismissTimer()
        if (dismissDelay == 0) {
            dismiss()
        } else {
            // The callback checks isShowing again, because the popup may have been dismissed
            // elsewhere before the timer fires.
            dismissDisposable = vl0.o_2.timer(3L, TimeUnit.SECONDS)
                .observeOn(yl0.a_2.a())
                .subscribe { if (isShowing) dismiss() }
        }
    }

    fun setMessage(message: CharSequence): TipPopupWindow {
        contentView.findViewById<TextView>(R.id.P4).text = message
        // Measuring with unspecified specs fills in the measured sizes that the show methods read
        // for positioning, so this must run before showing.
        contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        return this
    }

    fun showAtAnchor(anchorView: View): TipPopupWindow {
        return showAtAnchorWithOffset(anchorView, 0)
    }

    fun showAtAnchorWithOffset(anchorView: View, yOffset: Int): TipPopupWindow {
        // 获取锚点View在屏幕上的位置
        val location = IntArray(2)
        anchorView.getLocationOnScreen(location)
        val contentGroup = contentView.findViewById<View>(R.id.q0)

        // 计算偏移上调差
        val displayFrameOffset = if (ScreenUtils.getStatusBarHeight() == 0) 0
        else ResourceUtils.getDimension(com.lorrenia.common.R.dimen.r).toInt()

        // 获取偏移位置
        var xOffset = location[0] - contentGroup.measuredWidth / 2 + anchorView.width / 2
        val realYOffset = location[1] - contentGroup.measuredHeight + yOffset - displayFrameOffset

        // 箭头方向偏移
        if (xOffset < 0) {
            contentGroup.findViewById<View>(R.id.F1)
                .setPadding(0, 0, Math.abs(xOffset) * 2, 0)
            xOffset = 0
        }
        // Clamps to the right edge. For example, with a screen 1080 wide, xOffset 900 and width
        // 300, the overflow is 120, so the arrow gets a left padding of 240 and xOffset becomes
        // 780.
        if (xOffset + contentGroup.measuredWidth > ScreenUtils.getScreenWidth()) {
            contentGroup.findViewById<View>(R.id.F1)
                .setPadding(Math.abs(ScreenUtils.getScreenWidth() - (xOffset + contentGroup.measuredWidth)) * 2, 0, 0, 0)
            xOffset = ScreenUtils.getScreenWidth() - contentGroup.measuredWidth
        }

        // 往上放置
        contentView.setPadding(xOffset, Math.max(realYOffset, displayFrameOffset), 0, 0)

        showAtLocation(anchorView, Gravity.NO_GRAVITY, 0, 0)
        return this
    }

    /**
     * Receives this popup instance when the bubble container is tapped.
     */
    interface TipClickListener {
        fun onClick(popupWindow: TipPopupWindow)
    }
}
