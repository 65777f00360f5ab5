/*
 * Wraps a single RecordLyricView and passes calls through to it: setup, lyric data, playback time
 * and state. The owner must call initLyricView before setLyric so the lyric is applied to a view
 * that has been reset and configured.
 */
package com.lorrenia.ktvlib.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.lorrenia.baserecord.general.ui.lyric.RecordLyricView
import com.lorrenia.quasato.shared.models.bean.LyricInfo
import databinding.RoomSingLyricViewBinding

class RoomSingLyricView(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs) {

    /**
     * Resets the scroll position, sets state 0, turns off touch, enables scroll animation, sets a
     * 0 to 0 play range and sets lyric type 1. Calling it again later puts the view back to these
     * values.
     */
    fun initLyricView() {
        binding.lyricView.apply {
            resetPosition()
            state = 0
            setTouchEnabled(false)
            setIsOpenScrollAnim(true)
            setPlayRange(0, 0)
            setLyricType(1)
        }
    }
    private val binding: RoomSingLyricViewBinding = RoomSingLyricViewBinding.inflate(LayoutInflater.from(context), this, true)

    val lyricView: RecordLyricView
        get() = binding.lyricView

    /**
     * Read-only, taken from the inner view each time it is read. It changes through setLyricState
     * or the initial value set by initLyricView.
     */
    val lyricState: Int
        get() = binding.lyricView.state

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    fun setLyric(lyricInfo: LyricInfo?) {
        binding.lyricView.setLyric(lyricInfo)
    }

    /**
     * Passes both times straight to updateTime, unchanged and unchecked.
     */
    fun updateProgress(time: Long, lineStarTime: Long) {
        binding.lyricView.updateTime(time, lineStarTime)
    }

    fun setLyricState(state: Int) {
        binding.lyricView.setState(state)
    }
}
