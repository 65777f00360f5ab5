/*
 * Builds the adapter for a tweet page. Its rows are video, music audio and music video cards that
 * share hideFollowView, pageName and extraLogPrams, a record entrance row, the common loading and
 * footer rows, and the tweet and recording publish bars. Unlike the popular and topic adapters, it
 * adds no banner and sets no full-span rows.
 */
package com.lorrenia.quasato.trend.base

import app.trend.adapter.MusicAudioTweetBinder
import app.trend.adapter.SocialMusicVideoAdapter
import app.trend.adapter.TrendRecordEntranceAdapter
import app.trend.adapter.TrendRecordingPublishBarAdapter
import app.trend.adapter.TrendTweetMusicAdapter
import app.trend.adapter.TrendTweetPublishBarAdapter
import app.trend.adapter.TrendTweetVideoAdapter
import app.binder.BinderAdapter
import com.lorrenia.common.component.ActionAdapter
import com.lorrenia.common.component.LoadMoreComponent
import com.lorrenia.common.component.LoadingAdapter
import com.lorrenia.common.component.NoMoreAdapter
import com.lorrenia.quasato.trend.bean.TrendTweetMusicAudioViewModel
import com.lorrenia.quasato.trend.bean.TrendTweetMusicVideoViewModel

/**
 * Both publish bar callbacks are nullable and reach their binders as given; presentGroup goes to
 * BinderAdapter.
 */
class TrendTweetPageAdapter(
    trendTweetMusicAudioInteractionImpl: TrendTweetMusicAdapter.Interaction<TrendTweetMusicAudioViewModel>,
    trendTweetMusicVideoInteractionImpl: TrendTweetMusicAdapter.Interaction<TrendTweetMusicVideoViewModel>,
    trendTweetVideoInteractionImpl: TrendTweetVideoAdapter.TweetInteraction,
    trendUploadBarInteraction: TrendTweetPublishBarAdapter.PublishBarCallback?,
    trendPublishInteraction: TrendRecordingPublishBarAdapter.RecordingCallback?,
    presentGroup: Any?,
    hideFollowView: Boolean,
    pageName: String?,
    extraLogPrams: Map<String, Any>?
) : BinderAdapter(presentGroup) {

    init {
        setHeaderEnabled(true)
        setFooterEnabled(true)
        setPlaceholderEnabled(false)
        addComponent(TrendTweetVideoAdapter(trendTweetVideoInteractionImpl, hideFollowView, pageName, extraLogPrams))
        addComponent(MusicAudioTweetBinder(trendTweetMusicAudioInteractionImpl, hideFollowView, pageName, extraLogPrams))
        addComponent(SocialMusicVideoAdapter(trendTweetMusicVideoInteractionImpl, hideFollowView, pageName, extraLogPrams))
        // TrendRecordEntranceAdapter is built with no argument, so this adapter connects no page
        // callback to the record entrance row.
        addComponent(TrendRecordEntranceAdapter())
        addComponent(LoadingAdapter())
        addComponent(NoMoreAdapter())
        addComponent(ActionAdapter())
        addComponent(LoadMoreComponent())
        addComponent(TrendTweetPublishBarAdapter(trendUploadBarInteraction))
        addComponent(TrendRecordingPublishBarAdapter(trendPublishInteraction))
    }
}
