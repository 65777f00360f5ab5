/*
 * A compound view inflates an icon-and-time layout into itself, styles it from XML attributes, and
 * holds a timer handle that is disposed whenever the view detaches or is hidden.
 */
package com.lorrenia.ktvlib.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.lorrenia.ktvlib.R
import r71.b_2
import databinding.TimerMenuItemBinding

class TimerMenuItemView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private val binding = TimerMenuItemBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Held so cancelTimer can dispose it; null means no timer is held.
     */
    private var timerDisposable: b_2? = null

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.E0)
        val imageDrawable = typedArray.getDrawable(R.styleable.E0_F0)
        if (imageDrawable != null) {
            binding.ivIcon.setImageDrawable(imageDrawable)
        }

        val backgroundDrawable = typedArray.getDrawable(R.styleable.E0_G0)
        if (backgroundDrawable != null) {
            binding.tvTime.background = backgroundDrawable
        }
        // A missing color attribute falls back to 0, which is fully transparent.
        val textColor =typedArray.getColor(R.styleable.E0_H0, 0)
        binding.tvTime.setTextColor(textColor)
        // Recycle comes after every read, since the TypedArray must not be used afterwards.
        typedArray.recycle()
    }

    override fun onDetachedFromWindow() {
        cancelTimer()
        super.onDetachedFromWindow()
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        // Both INVISIBLE and GONE cancel the timer; becoming visible again does not restart it.
        if (visibility != VISIBLE) {
            cancelTimer()
        }
    }

    /**
     * Disposes and clears the handle, so repeated calls do nothing more.
     */
    fun cancelTimer() {
        timerDisposable?.dispose()
        timerDisposable = null
    }
}
