/*
 * Audience-side lyric view that shows lyrics through a switcher view and has no controls. Loading
 * resets the switcher before setting the new lyric, and progress times pass straight through.
 * resetLyric does nothing, and loadLyric ignores the song duration.
 */
package com.lorrenia.livelib.room.view.lyric

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.lorrenia.baserecord.general.ui.lyric.shortvideo.SwitcherLyricView
import com.lorrenia.livelib.R
import com.lorrenia.quasato.shared.models.bean.LyricInfo

/**
 * @Description 观众端的歌词视图
 */
class LiveLyricAudienceView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0
) : LiveLyricView(context, attributeSet, defStyle) {
    private val lyricSwitcher: SwitcherLyricView

    init {
        View.inflate(context, R.layout.layout_live_lyric_audience, this)
        lyricSwitcher = findViewById(R.id.switcher_lyric_view)
    }

    override fun resetLyric() {

    }

    override fun loadLyric(lyricInfo: LyricInfo, songDuration: Long) {
        lyricSwitcher.reset()
        lyricSwitcher.setLyric(lyricInfo)
    }

    override fun updateProgress(time: Long) {
        lyricSwitcher.updateTime(time)
    }
}
