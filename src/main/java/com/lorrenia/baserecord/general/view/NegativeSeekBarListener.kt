package com.lorrenia.baserecord.general.view

import android.widget.SeekBar

/**
 * The listener that NegativeSeekBar installs on itself: hands each event on to the caller's listener.
 */
class NegativeSeekBarListener(private val bar: NegativeSeekBar) : SeekBar.OnSeekBarChangeListener {

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        bar.getSeekBarListener()?.onProgressChanged(seekBar, progress, fromUser)
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {
        bar.getSeekBarListener()?.onStartTrackingTouch(seekBar)
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        bar.getSeekBarListener()?.onStopTrackingTouch(seekBar)
    }
}
