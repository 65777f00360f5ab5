package com.lorrenia.quasato.newsing.presenter

import android.content.Context
import app.trend.adapter.TrendTweetMusicAdapter2
import com.lorrenia.quasato.trend.bean.TrendTweetMusicViewModel

/** What a celebrity duet card asks of its page: a card's own events, and Duet tapped on one ([position] in the list). */
interface DuetInteraction<M : TrendTweetMusicViewModel> : TrendTweetMusicAdapter2.Interaction<M> {
    fun onDuet(ctx: Context, model: M, position: Int)
}
