/*
 * Abstract FrameLayout base for the lyric views, which must implement lyric loading, reset and
 * progress. The controller, background-alpha and playback-state hooks default to no-ops, so a
 * subclass overrides only what it displays.
 */
package com.lorrenia.livelib.room.view.lyric

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import lyric.LyricListener
import com.lorrenia.quasato.shared.models.bean.LyricInfo

/**
 * @Description 歌词视图的基类
 */
abstract class LiveLyricView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attributeSet, defStyle) {

    /**
     * Receives button actions from subclasses; each call is made with ?. so a null listener just
     * drops the action.
     */
    var listener: LyricListener? = null

    abstract fun resetLyric()
    abstract fun loadLyric(lyricInfo: LyricInfo, songDuration: Long)
    abstract fun updateProgress(time: Long)

    open fun setControllerViewShow(show: Boolean) {}

    open fun setBackgroundAlpha(bgAlpha: Float) {}

    open fun onPause() {}

    open fun onStop() {}

    open fun onPlay() {}

    open fun onResume() {}

}
