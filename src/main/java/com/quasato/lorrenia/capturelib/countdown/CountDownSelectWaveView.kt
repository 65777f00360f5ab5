package com.quasato.lorrenia.capturelib.countdown

import android.content.Context
import android.util.AttributeSet
import com.quasato.lorrenia.capturelib.capture.ui.view.trim.TrimSoundWaveView

/** The count-down dialog's music wave: the window from the music's start to its end point, moved by a drag. */
class CountDownSelectWaveView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : TrimSoundWaveView(context, attrs) {

    interface SeekListener {
        fun onSeekChanged(startTimeMs: Long, endTimeMs: Long)
    }

    fun setSeekListener(listener: SeekListener) {
        setTrimListener(object : TrimListener {
            override fun onTrimChanged(startTimeMs: Long, endTimeMs: Long) = listener.onSeekChanged(startTimeMs, endTimeMs)
            override fun onTrimStart() = Unit
            override fun onTrimEnd(startTimeMs: Long, endTimeMs: Long) = Unit
        })
    }

    /** The music at [path] and its window; [playStart] is where its playback starts (not drawn). */
    fun setAudioInfo(path: String, start: Long, end: Long, duration: Long, playStart: Long) {
        setTrimRange(start, end, duration)
    }
}
