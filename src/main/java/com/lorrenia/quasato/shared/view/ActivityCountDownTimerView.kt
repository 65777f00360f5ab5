/*
 * Shows a countdown as MM:SS using four digit boxes around a colon and ticks it down once per
 * second. setTimeRemaining displays the starting value at once, cancels any running CountDownTimer
 * and starts a new one. Each tick and the finish pass through the companion helper into
 * displayTime, which splits the seconds into minute and second pairs. Detaching from the window
 * cancels the timer. Only the two- and three-argument constructors exist, so the view is meant to
 * be inflated from XML.
 */
package com.lorrenia.quasato.shared.view

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.os.CountDownTimer
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.setMargins
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.dpToPx
import com.lorrenia.quasato.shared.resource.R

class ActivityCountDownTimerView : LinearLayout {
    /**
     * Suffix 0 is the ones digit and suffix 1 the tens digit. The lazy views are created when
     * layoutViews first adds them.
     */
    private val minuteView0 by lazy { createDigitView(context).apply { text = "0" } }
    private val minuteView1 by lazy { createDigitView(context).apply { text = "0" } }
    private val secondsView0 by lazy { createDigitView(context).apply { text = "0" } }
    private val secondsView1 by lazy { createDigitView(context).apply { text = "0" } }

    /**
     * At most one timer runs at a time, because setTimeRemaining cancels the old one before it
     * creates the next.
     */
    private var countDownTimer: CountDownTimer? = null

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        layoutViews(context, attrs)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        layoutViews(context, attrs)
    }

    private fun createBackground(): GradientDrawable {
        return GradientDrawable().apply {
            colors = intArrayOf(-0xafaf01, -0x7908)
            alpha = 30
            cornerRadius = ResourceUtils.dp2px(8).toFloat()
        }
    }

    private fun createDigitView(context: Context?): TextView {
        return TextView(context).apply {
            setTextColor(ResourceUtils.getColor(R.color.countdown_digit_text))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 30f)
            gravity = Gravity.CENTER
            background = createBackground()
        }
    }

    private fun createSeparatorView(context: Context?): TextView {
        return createDigitView(context).apply {
            background = null
            text = ":"
        }
    }

    private fun layoutViews(context: Context?, attrs: AttributeSet?) {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        // Tens come before ones, so the row reads minute tens, minute ones, colon, second tens,
        // second ones.
        addView(minuteView1, LayoutParams(ResourceUtils.dp2px(40), ResourceUtils.dp2px(45)).also { it.setMargins(dpToPx(1)) })
        addView(minuteView0, LayoutParams(ResourceUtils.dp2px(40), ResourceUtils.dp2px(45)).also { it.setMargins(dpToPx(1)) })
        // The colon box is narrower (18dp) and gets a 5dp bottom margin.
        addView(createSeparatorView(context), LayoutParams(ResourceUtils.dp2px(18), ResourceUtils.dp2px(45)).also { it.setMargins(dpToPx(1)); it.bottomMargin = ResourceUtils.dp2px(5) })
        addView(secondsView1, LayoutParams(ResourceUtils.dp2px(40), ResourceUtils.dp2px(45)).also { it.setMargins(dpToPx(1)) })
        addView(secondsView0, LayoutParams(ResourceUtils.dp2px(40), ResourceUtils.dp2px(45)).also { it.setMargins(dpToPx(1)) })

    }

    /**
     * For example, 125 seconds gives minute 2 and second 5, shown as 02:05.
     */
    private fun displayTime(seconds: Long) {
        val minute = seconds.div(60)
        val second = seconds - minute * 60
        displayDigits(minuteView1, minuteView0, minute)
        displayDigits(secondsView1, secondsView0, second)
    }

    /**
     * Fills a pair of boxes from one value: 0 gives "0","0", 7 gives "0","7" and 42 gives "4","2".
     * Only the first two characters are used.
     */
    private fun displayDigits(v1: TextView, v0: TextView, number: Long) {
        if (number == 0L) {
            v1.text = "0"
            v0.text = "0"
        } else {
            if (number < 10) {
                v1.text = "0"
                v0.text = "$number"
            } else {
                val chars = number.toString().toCharArray()
                v1.text = "" + chars[0]
                v0.text = "" + chars[1]
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancelling stops ticks from updating a view that is no longer shown.
        countDownTimer?.cancel()
    }


    fun setTimeRemaining(seconds: Long) {
        displayTime(seconds)
        countDownTimer?.cancel()
        // The remaining milliseconds are divided by 1000 with truncation, so a tick slightly under
        // 10000 ms shows 9.
        countDownTimer = object : CountDownTimer(seconds * 1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                updateFromTimer(this@ActivityCountDownTimerView, millisUntilFinished / 1000)
            }

            override fun onFinish() {
                // The finish forces 00:00, since the last tick may have shown 1.
                updateFromTimer(this@ActivityCountDownTimerView, 0)
            }
        }.apply {
            start()
        }
    }

    companion object {
        /**
         * Takes the view explicitly and calls its displayTime.
         */
        private fun updateFromTimer(view: ActivityCountDownTimerView, seconds: Long) {
            view.apply {
                displayTime(seconds)
            }
        }
    }
}
