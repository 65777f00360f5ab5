package com.lorrenia.quasato.general.recorder.ui.lyric

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import com.lorrenia.baserecord.general.ui.lyric.PlayLyricView

/**
 * The player's scrolling lyric: a play lyric view that follows the progress it is given, and
 * takes drags (and taps to seek) only while they are enabled.
 */
class RecordLyricView(context: Context, attrs: AttributeSet?) : PlayLyricView(context, attrs) {

    private var dragEnabled = true
    private var seekEnabled = true

    fun setDragEnabled(enabled: Boolean) {
        dragEnabled = enabled
    }

    fun setSeekEnabled(enabled: Boolean) {
        seekEnabled = enabled
    }

    /** Shows the lyric at [time] ms of a song that starts at [start] ms. */
    fun updateProgress(time: Long, start: Long) {
        setProgress(time - start)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean =
        (dragEnabled || seekEnabled) && super.onTouchEvent(event)
}
