/*
 * A seek bar whose range may start below zero. It keeps the platform bar at 0..(maximum - minimum)
 * and shifts values by the size of minimum when currProgress is read or written. Outside listeners
 * are stored rather than installed, so the bar's own listener stays registered.
 */
package com.lorrenia.baserecord.general.view

import android.content.Context
import android.util.AttributeSet
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatSeekBar

class NegativeSeekBar : AppCompatSeekBar {

    /**
     * Both minimum and maximum recompute max from the two values, e.g. -50 and 50 give max 100.
     * They can be set in either order.
     */
    var minimum: Int = 0
        set(minimum) {
            field = minimum
            max = maximum - minimum
        }

    var maximum: Int = 0
        set(maximum) {
            field = maximum
            max = maximum - minimum
        }
    private var pendingProgress: Int = 0
    private var seekBarListener: SeekBar.OnSeekBarChangeListener? = null

    /**
     * With minimum -50, a platform progress of 30 reads as -20, and setting -20 writes 30.
     */
    var currProgress: Int
        get() = progress - Math.abs(minimum)
        set(progress) {
            this.pendingProgress = progress
            super.setProgress(progress + Math.abs(minimum))
        }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        super.setOnSeekBarChangeListener(NegativeSeekBarListener(this))
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        super.setOnSeekBarChangeListener(NegativeSeekBarListener(this))
    }

    /**
     * Only stores the listener for getSeekBarListener. The internal listener set in the
     * constructors remains the one the platform calls.
     */
    override fun setOnSeekBarChangeListener(listener: SeekBar.OnSeekBarChangeListener) {
        seekBarListener = listener
    }

    fun getSeekBarListener(): SeekBar.OnSeekBarChangeListener? {
        return seekBarListener
    }
}
