package com.lorrenia.quasato.trend.base

import adapter.ComponentAdapter
import adapter.ComponentVisibilityManager
import card.TrendBannerComponent
import card.TrendCardComponent
import com.lorrenia.common.component.ActionAdapter
import com.lorrenia.common.component.LoadMoreComponent
import com.lorrenia.common.component.LoadingAdapter
import com.lorrenia.common.component.NoMoreAdapter
import com.lorrenia.quasato.trend.bean.TrendTweetMusicAudioViewModel
import com.lorrenia.quasato.trend.bean.TrendTweetMusicVideoViewModel
import com.lorrenia.quasato.trend.component.TrendTopicComponent
import com.lorrenia.quasato.trend.component.TrendTweetImageComponent
import com.lorrenia.quasato.trend.component.TrendTweetVideoComponent
import component.TrendContactBarComponent
import component.TrendCustomComponent
import component.TrendFeedbackComponent
import component.TrendHeaderComponent
import component.TrendLabelComponent
import component.TrendLiveComponent
import component.TrendPlayListComponent
import app.trend.adapter.MomentSortTypeAdapter
import app.trend.adapter.MomentsHeaderCountAdapter
import app.trend.adapter.TrendMusicAdapter
import app.trend.adapter.TrendMusicVideoAdapter3
import app.trend.adapter.TrendRecordingPublishBarAdapter
import app.trend.adapter.TrendTweetMusicAudioAdapter
import app.trend.adapter.TrendTweetPublishBarAdapter
import app.trend.adapter.TrendTweetTextAdapter
import component.TrendUserRecommendComponent
import interaction.RoomSquareInteraction

/**
 * The list of a trend page built on TrendBaseFragment: the page hands it a listener for each kind
 * of row and its names for the rows' logs. Hot topics, text, image and video posts and audio and video
 * recordings (the music rows of the trend feeds, TrendMusicAdapter's) show with their listeners
 * (the rows get [isSubPage] as their in-profile flag and [tabName] as their page), as do the
 * publish bars of posts and recordings, the sort-type row and the moment list's count header; the
 * loading, load-more, action and no-more rows end the list.
 */
class TrendBaseAdapter(
    val bannerListener: TrendBannerComponent.Listener,
    val cardListener: TrendCardComponent.Listener,
    val contactBarListener: TrendContactBarComponent.Listener,
    val feedbackListener: TrendFeedbackComponent.Listener,
    val headerListener: TrendHeaderComponent.Listener,
    val musicAudioListener: TrendMusicAdapter.TrendMusicInteraction<TrendTweetMusicAudioViewModel>,
    val musicVideoListener: TrendMusicAdapter.TrendMusicInteraction<TrendTweetMusicVideoViewModel>,
    val tweetListener: TrendTweetTextAdapter.Interaction,
    tweetVideoListener: TrendTweetVideoComponent.Interaction,
    tweetImageListener: TrendTweetImageComponent.Interaction,
    val userRecommendListener: TrendUserRecommendComponent.Listener,
    val liveListener: TrendLiveComponent.Listener,
    val roomSquareInteraction: RoomSquareInteraction,
    topicListener: TrendTopicComponent.TopicInteraction,
    val labelListener: TrendLabelComponent.Listener,
    val publishBarListener: TrendTweetPublishBarAdapter.PublishBarCallback,
    val recordingListener: TrendRecordingPublishBarAdapter.RecordingCallback,
    val filterListener: MomentSortTypeAdapter.SortTypeListener,
    val playListListener: TrendPlayListComponent.Listener,
    val customListener: TrendCustomComponent.Listener?,
    val visibilityManager: ComponentVisibilityManager,
    isSubPage: Boolean,
    tabName: String,
    logParams: Map<String, Any>?
) : ComponentAdapter() {
    init {
        addComponent(TrendTopicComponent(topicListener))
        addComponent(TrendTweetImageComponent(tweetImageListener, isSubPage, tabName, logParams))
        addComponent(TrendTweetVideoComponent(tweetVideoListener, isSubPage, tabName, logParams))
        addComponent(TrendTweetTextAdapter(tweetListener, isSubPage, tabName, logParams))
        addComponent(TrendTweetMusicAudioAdapter(musicAudioListener, isSubPage, tabName, logParams))
        addComponent(TrendMusicVideoAdapter3(musicVideoListener, isSubPage, tabName, logParams))
        addComponent(TrendTweetPublishBarAdapter(publishBarListener))
        addComponent(TrendRecordingPublishBarAdapter(recordingListener))
        addComponent(MomentSortTypeAdapter(filterListener))
        addComponent(MomentsHeaderCountAdapter(filterListener))
        addComponent(LoadingAdapter())
        addComponent(LoadMoreComponent())
        addComponent(ActionAdapter())
        addComponent(NoMoreAdapter())
    }
}
