package com.lorrenia.quasato.trend.mixfeed.view

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.widget.TextView
import com.lorrenia.quasato.general.bean.tweet.TweetBaseViewModel
import com.lorrenia.quasato.shared.models.bean.LyricInfo
import com.lorrenia.quasato.trend.mixfeed.viewmodel.FeedViewModel

/**
 * A mix feed card's lyric line: bound to a post, it shows the line of its song's lyric (from the feed page's
 * [FeedViewModel]) at the play position, while the player is ready.
 */
@SuppressLint("ViewConstructor")
class LyricView(context: Context, private val viewModel: FeedViewModel) : TextView(context) {
    private var lyric: LyricInfo? = null
    private var boundSongId: String? = null

    init {
        gravity = Gravity.CENTER
        maxLines = 2
    }

    fun bind(model: TweetBaseViewModel) {
        val song = model.realTweet?.recoding?.song
        lyric = null
        text = ""
        boundSongId = song?.id
        if (song != null) {
            viewModel.loadLyric(song) { info -> if (boundSongId == info.songId || boundSongId == song.id) lyric = info }
        }
    }

    /** Shows the line sung at [playTime] (ms); nothing until the player is ready or between lines. */
    fun updateProgress(playTime: Long, duration: Long, isReady: Boolean) {
        val lines = lyric?.lyric
        if (!isReady || lines.isNullOrEmpty()) {
            text = ""
            return
        }
        val line = lines.lastOrNull { it.start <= playTime && playTime < it.start + it.length }
        text = line?.words?.joinToString("") { it.text.orEmpty() }.orEmpty()
    }
}
