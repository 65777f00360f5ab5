/*
 * Shows the one line of a song's lyric that the current play time has reached, taking the time
 * from the display listener, or 0 when none is set. start posts a self-repeating tick that redraws
 * the line every TICK_MS until pause removes it. show and hide pair start and pause with
 * visibility, and detaching also pauses.
 */
package com.lorrenia.livelib.room.view.lyric

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import callback.LiveLyricCallback
import com.lorrenia.quasato.shared.models.bean.LyricInfo

/**
 * The live card's one-line song lyric: while it runs it shows the line that the play time (from
 * its display listener) has reached, checked every [TICK_MS]; paused it keeps the line shown.
 */
class LiveCardLyricView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {
    private var listener: LiveLyricCallback? = null
    private var lyric: LyricInfo? = null
    private var running = false
    /**
     * The tick reads the play time on every run and posts itself again only while running is still
     * true.
     */
    private val tick = object : Runnable {
        override fun run() {
            showLineAt(listener?.currentPlayTime() ?: 0L)
            if (running) postDelayed(this, TICK_MS)
        }
    }

    fun setDisplayListener(listener: LiveLyricCallback?) {
        this.listener = listener
    }

    fun showLyric(info: LyricInfo) {
        lyric = info
        showLineAt(listener?.currentPlayTime() ?: 0L)
    }

    fun show() {
        visibility = View.VISIBLE
        start()
    }

    fun hide() {
        pause()
        visibility = View.GONE
    }

    fun start() {
        // This keeps a second tick from being posted, which would double the refresh rate.
        if (running) return
        running = true
        post(tick)
    }

    fun pause() {
        running = false
        removeCallbacks(tick)
    }

    private fun showLineAt(time: Long) {
        // Takes the last line whose start has passed, else the first line: with starts 0, 3000 and
        // 6000 and a time of 4500 it picks the line starting at 3000.
        val line = lyric?.lyric?.lastOrNull { it.start <= time } ?: lyric?.lyric?.firstOrNull()
        // The line's words are joined with no separator, and a missing line or word text gives an
        // empty string.
        text = line?.words?.joinToString("") { it.text.orEmpty() }.orEmpty()
    }

    override fun onDetachedFromWindow() {
        pause()
        super.onDetachedFromWindow()
    }

    companion object {
        const val TICK_MS = 200L
    }
}
