package com.lorrenia.common.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.animation.Interpolator
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

/**
 * A number that rolls from its current value up (or down) to a new one, [velocity] units a frame;
 * without animation the number is set at once.
 */
class MultiScrollNumView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : AppCompatTextView(context, attrs, defStyle) {

    private var number = 0
    private var velocity = 15
    private var rollInterpolator: Interpolator? = null
    private var animator: ValueAnimator? = null

    init {
        text = "0"
    }

    /** The number's colour: the first colour resource given. */
    fun setTextColors(colorRes: IntArray) {
        if (colorRes.isNotEmpty()) setTextColor(ContextCompat.getColor(context, colorRes[0]))
    }

    fun setTextFont(font: Typeface?) {
        typeface = font
    }

    /** The text size in sp. */
    fun setTextSize(sp: Int) {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, sp.toFloat())
    }

    /** The space between the digits, in px. */
    fun setNumberMargin(px: Int) {
        letterSpacing = px / textSize
    }

    fun setScrollVelocity(velocity: Int) {
        this.velocity = velocity.coerceAtLeast(1)
    }

    fun setInterpolator(interpolator: Interpolator?) {
        rollInterpolator = interpolator
    }

    fun setNumber(value: Int, animate: Boolean) {
        animator?.cancel()
        val from = number
        number = value
        if (!animate || from == value) {
            text = value.toString()
            return
        }
        animator = ValueAnimator.ofInt(from, value).apply {
            // One 16 ms frame for each [velocity] units rolled, from a quarter second to two.
            duration = (16L * Math.abs(value.toLong() - from) / velocity).coerceIn(250L, 2000L)
            rollInterpolator?.let { setInterpolator(it) }
            addUpdateListener { text = (it.animatedValue as Int).toString() }
            start()
        }
    }

    override fun onDetachedFromWindow() {
        animator?.cancel()
        text = number.toString()
        super.onDetachedFromWindow()
    }
}
