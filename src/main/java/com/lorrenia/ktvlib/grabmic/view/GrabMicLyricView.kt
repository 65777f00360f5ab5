package com.lorrenia.ktvlib.grabmic.view

import android.content.Context
import android.util.AttributeSet
import com.lorrenia.baserecord.general.ui.lyric.RecordLyricView
import com.lorrenia.quasato.shared.models.bean.LyricInfo

/**
 * The grab-mic play page's lyric (no file held it: written from its calls): the round's song's lyric (LyricInfo's
 * JSON, as the song's data gives it) on the recording lyric view, moved by the song's time; its state as the lyric
 * view's (0 none, 1 preparing, 2 playing).
 */
class GrabMicLyricView(context: Context, attrs: AttributeSet? = null) : RecordLyricView(context, attrs) {
    private var duration = 0L

    fun setLyric(lyric: String) {
        setLyric(LyricInfo.fromJson(lyric))
        setPlayRange(0, duration)
    }

    /** The guide vocal's length: the lyric plays up to it. */
    fun updateDuration(duration: Long) {
        this.duration = duration
        setPlayRange(0, duration)
    }

    fun setProgress(progress: Long) = updateTime(progress, 0)

    fun reset() = resetPosition()
}
