/*
 * A vertical tray with a label over a seek bar from 0 to 100 for the guide voice's volume. Only
 * the user's drags reach the listener set by setOnGuideChangeListener, and setCurrentGuideVolume
 * moves the bar without telling it.
 */
package com.lorrenia.quasato.general.recorder.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import com.lorrenia.baserecord.R

/** The recorder's guide voice tray: the guide's volume, 0 to 100, on a bar; the singer's moves go to the listener. */
class RecordGuideTrayView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private val bar = SeekBar(context).apply { max = 100 }
    private var listener: ((Int) -> Unit)? = null

    init {
        orientation = VERTICAL
        addView(TextView(context).apply { setText(R.string.record_guide_volume) })
        addView(bar)
        bar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Progress set in code arrives with fromUser false and is dropped here, so the
                // listener hears only the singer's moves.
                if (fromUser) listener?.invoke(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) = Unit

            override fun onStopTrackingTouch(seekBar: SeekBar) = Unit
        })
    }

    fun setOnGuideChangeListener(listener: (Int) -> Unit) {
        this.listener = listener
    }

    fun setCurrentGuideVolume(volume: Int) {
        bar.progress = volume
    }
}
