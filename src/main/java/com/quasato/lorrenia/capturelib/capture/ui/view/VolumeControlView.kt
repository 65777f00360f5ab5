/*
 * Builds its row in code: a name label, then a slider that takes the remaining width. Only the
 * user's drags are reported to the listener.
 */
package com.quasato.lorrenia.capturelib.capture.ui.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView

/** A track's volume control in the capture's volume dialog: the track's name and a 0-100 slider; off, it can't be moved. */
class VolumeControlView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    interface VolumeChangeListener {
        fun onVolumeChanged(volume: Int)
    }

    private val nameView = TextView(context)
    /**
     * With max 100, the slider's progress is the volume directly.
     */
    private val slider = SeekBar(context).apply { max = 100 }
    private var listener: VolumeChangeListener? = null

    var volume: Int
        get() = slider.progress
        set(value) {
            // Values outside 0..100 are clamped, so 150 sets 100; because the listener fires only
            // on drags, setting this from code stays silent.
            slider.progress = value.coerceIn(0, 100)
        }

    init {
        orientation = HORIZONTAL
        addView(nameView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        addView(slider, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        slider.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser) listener?.onVolumeChanged(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
    }

    /**
     * Disabling the row disables the slider and the label too, so the volume can't be dragged
     * while off.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        slider.isEnabled = enabled
        nameView.isEnabled = enabled
    }

    fun setName(name: String?) {
        nameView.text = name
    }

    fun setVolumeChangeListener(listener: VolumeChangeListener?) {
        this.listener = listener
    }
}
