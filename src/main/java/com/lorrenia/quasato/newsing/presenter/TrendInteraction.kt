package com.lorrenia.quasato.newsing.presenter

import android.content.Context
import com.lorrenia.quasato.general.bean.tweet.TrendTweetMusicViewModel
import com.lorrenia.quasato.trend.component.TrendBaseSmallRecordingCardComponent

/** What a sing home recording card tells its page: the card's events, and a tap on its duet button. */
interface TrendInteraction<M : TrendTweetMusicViewModel> : TrendBaseSmallRecordingCardComponent.Interaction<M> {
    fun onItemClick(ctx: Context, model: M, position: Int)
}
