/*
 * Wrap-content popup that can dismiss itself after a delay. dismissAfter either dismisses at once
 * or stores a timer handle that dismisses the popup if it is still showing. Every dismissal path
 * passes through the dismiss listener, which disposes the stored timer. showBelowAnchor measures
 * the content first so its size can be used to place it against the anchor.
 */
package com.lorrenia.quasato.feature.publish.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.feature.publish.R
import popup.BasePopupWindow
import vl0.o_2
import yl0.a_2
import zl0.b_2
import java.util.concurrent.TimeUnit

class TimedDismissPopup(private val context: Context) :
    BasePopupWindow(
        LayoutInflater.from(context).inflate(R.layout.popup_timed_dismiss, null), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true
    ) {

    /**
     * Handle for the pending delayed dismissal; it is null when no timer is active.
     */
    private var dismissTimer: b_2? = null

    init {
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        isFocusable = true
        isOutsideTouchable = false
        width = ViewGroup.LayoutParams.WRAP_CONTENT // -2
        height = ViewGroup.LayoutParams.WRAP_CONTENT // -2
        // Disposes the timer on any dismissal, so a manual close does not leave a delayed callback
        // pending.
        setOnDismissListener {
            cancelDismissTimer()
        }
    }

    private fun cancelDismissTimer() {
        // The safe call covers a null timer; a timer that is already disposed is left alone and
        // then cleared.
        dismissTimer.let { task ->
            if (task?.isDisposed == false) task.dispose()
        }
        dismissTimer = null
    }

    /**
     * WRAP_CONTENT measures unbounded, so the size passed with UNSPECIFIED is ignored; any other
     * value is treated as an exact size.
     */
    private fun toMeasureMode(sizeFromLayoutParams: Int): Int {
        return when (sizeFromLayoutParams) {
            ViewGroup.LayoutParams.WRAP_CONTENT -> {
                View.MeasureSpec.UNSPECIFIED
            }

            else -> View.MeasureSpec.EXACTLY
        }
    }

    // Convert LayoutParams size to normal MeasureSpec
    private fun toMeasureSpec(sizeFromLayoutParams: Int): Int {
        val mode = toMeasureMode(sizeFromLayoutParams)
        val mSize = View.MeasureSpec.getSize(sizeFromLayoutParams)
        return View.MeasureSpec.makeMeasureSpec(mSize, mode)
    }

    /**
     * 继续显示
     * @param time 延迟显示时间秒，延迟0表示立刻消失
     */
    fun dismissAfter(time: Int): TimedDismissPopup {
        // A delay of 0 dismisses immediately and starts no timer.
        if (time == 0) {
            dismiss()
        } else {
            dismissTimer = o_2.timer(time.toLong(), TimeUnit.SECONDS)
                .observeOn(a_2.a())
                .subscribe {
                    // The isShowing check skips dismiss when the popup has already been closed
                    // some other way.
                    if (isShowing) dismiss()
                }
        }
        return this
    }

    fun showBelowAnchor(anchor: View, xOffSetIndex: Int): TimedDismissPopup {
        val locations = IntArray(2)
        anchor.getLocationOnScreen(locations)
        // The content view is measured by hand because it has not been laid out yet, and its
        // measured size is needed for the offsets below.
        contentView.measure(
            toMeasureSpec(
                width
            ), toMeasureSpec(height)
        )
        // This centres the popup on the screen, then shifts it by xOffSetIndex steps of 60 dp. For
        // example, with screen 1080, content 300 and index 1 at 3x density, the offset is 540 -
        // 150 + 180 = 570.
        val xOff =
            ScreenUtils.getScreenWidth() / 2 - contentView.measuredWidth / 2 + xOffSetIndex * ResourceUtils.dpToPx(
                60
            )
        // Lifts the popup by half the anchor's height plus its own height, relative to the
        // drop-down position below the anchor.
        val yOff = -anchor.height / 2 - contentView.measuredHeight

        showAsDropDown(anchor, xOff, yOff, Gravity.TOP or Gravity.LEFT)
        return this
    }
}
