/*
 * Wraps a plain SeekBar and routes its change callbacks to the one OnProgressChangedListener given
 * through setOnProgressChangedListener. Each progress change is passed on as the integer progress
 * and the same value as a float. When a touch ends, the listener first gets the value at lift and
 * then the final value.
 */
package com.lorrenia.quasato.shared.view.bubbleseekbar

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.SeekBar
import kotlin.math.roundToInt

/**
 * A seek bar of 0 to 100 (the filter level panel of the capture page, the beauty level rows) that reports each move,
 * the lift of the finger and the final value to its [OnProgressChangedListener].
 */
class BubbleSeekBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.seekBarStyle
) : SeekBar(context, attrs, defStyleAttr) {

    private var listener: OnProgressChangedListener? = null
    private var defaultProgress = 0f

    init {
        // A later setOnSeekBarChangeListener call would replace this bridge, and the
        // OnProgressChangedListener would hear nothing more.
        super.setOnSeekBarChangeListener(object : OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // The float carries no fraction, since it is only the integer progress converted;
                // fromUser is false for changes made in code.
                listener?.onProgressChanged(this@BubbleSeekBar, progress, progress.toFloat(), fromUser)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // Both calls read the bar's progress at lift, in this order; the final call always
                // reports fromUser as true.
                listener?.getProgressOnActionUp(this@BubbleSeekBar, progress, progress.toFloat())
                listener?.getProgressOnFinally(this@BubbleSeekBar, progress, progress.toFloat(), true)
            }
        })
    }

    fun setRtl(isRtl: Boolean) {
        layoutDirection = if (isRtl) View.LAYOUT_DIRECTION_RTL else View.LAYOUT_DIRECTION_LTR
    }

    fun setProgress(progress: Float) {
        // roundToInt rounds to the nearest whole number, so 49.5f becomes 50.
        setProgress(progress.roundToInt())
    }

    fun setDefaultProgress(progress: Float) {
        defaultProgress = progress
    }

    fun setOnProgressChangedListener(listener: OnProgressChangedListener?) {
        this.listener = listener
    }

    interface OnProgressChangedListener {
        fun onProgressChanged(bubbleSeekBar: BubbleSeekBar, progress: Int, progressFloat: Float, fromUser: Boolean)

        fun getProgressOnActionUp(bubbleSeekBar: BubbleSeekBar, progress: Int, progressFloat: Float)

        fun getProgressOnFinally(bubbleSeekBar: BubbleSeekBar, progress: Int, progressFloat: Float, fromUser: Boolean)
    }
}
