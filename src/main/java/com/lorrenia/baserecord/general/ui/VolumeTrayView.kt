/*
 * Builds two labelled bars, 0 to 100, both starting at full, and reports to one listener: a drag's
 * start names the bar touched, each user move gives that bar's new volume, and a real visibility
 * change tells whether the tray is shown.
 */
package com.lorrenia.baserecord.general.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import com.lorrenia.baserecord.R

/** The recorder's volume tray: a bar for the accompaniment (type 1) and one for the vocal (type 2), 0 to 100. */
class VolumeTrayView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    interface VolumeChangeListener {
        fun onTrayShow(shown: Boolean)

        fun onVolumeChanged(type: Int, volume: Int)

        fun onTypeChanged(type: Int)
    }

    private var listener: VolumeChangeListener? = null

    init {
        orientation = VERTICAL
        addBar(1, R.string.volume_tray_accompaniment)
        addBar(2, R.string.volume_tray_vocal)
    }

    /**
     * Each bar's callbacks carry its type, so one listener serves both bars.
     */
    private fun addBar(type: Int, label: Int) {
        addView(TextView(context).apply { setText(label) })
        addView(SeekBar(context).apply {
            max = 100
            progress = 100
            setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(bar: SeekBar, progress: Int, fromUser: Boolean) {
                    // Only the user's moves are reported, so progress set from code sends nothing
                    // back.
                    if (fromUser) listener?.onVolumeChanged(type, progress)
                }

                override fun onStartTrackingTouch(bar: SeekBar) {
                    listener?.onTypeChanged(type)
                }

                override fun onStopTrackingTouch(bar: SeekBar) = Unit
            })
        })
    }

    fun setOnVolumeChangeListener(listener: VolumeChangeListener?) {
        this.listener = listener
    }

    override fun setVisibility(visibility: Int) {
        // Read before super changes it, so setting the same visibility twice reports nothing.
        val changed = visibility != getVisibility()
        super.setVisibility(visibility)
        if (changed) listener?.onTrayShow(visibility == VISIBLE)
    }
}
