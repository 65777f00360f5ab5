/*
 * Builds the adapter for the main trend feed: a BinderAdapter handed one binder for each kind of
 * row the feed can show. These range from banners, guides, people suggestions, charts and live
 * rooms to the five tweet cards, topic lists, sort controls, the loading and footer rows, the two
 * publish bars and the billboard ranking. Each listener the constructor receives goes to the
 * binder for its row, and none is kept as a field, so the listeners live only inside those
 * binders. Every binder is added in init, so the set of row kinds is fixed once the adapter
 * exists.
 */
package com.lorrenia.quasato.trend.base

import app.trend.adapter.ConnectAdapter
import app.trend.adapter.CpRankAdapter2
import app.trend.adapter.HotTopicBinder
import app.trend.adapter.MomentSortTypeAdapter
import app.trend.adapter.MomentsHeaderCountAdapter
import app.trend.adapter.TopicListAdapter
import app.trend.adapter.TrendBillboardRankingAdapter
import app.trend.adapter.TrendClickSplitLineAdapter
import app.trend.adapter.TrendGuideAdapter
import app.trend.adapter.TrendItemsCountAdapter
import app.trend.adapter.TrendLiveRecommendAdapter
import app.trend.adapter.TrendMusicAdapter
import app.trend.adapter.TrendMusicVideoAdapter3
import app.trend.adapter.TrendPYMKVerticalAdapter
import app.trend.adapter.TrendPlayListAdapter
import app.trend.adapter.TrendPymkDelegate
import app.trend.adapter.TrendRecordingPublishBarAdapter
import app.trend.adapter.TrendRecordingsDelegate
import app.trend.adapter.TrendSplitAdapter
import app.trend.adapter.TrendTopCardPaddingAdapter
import app.trend.adapter.TrendTweetImageAdapter
import app.trend.adapter.TrendTweetMusicAudioAdapter
import app.trend.adapter.TrendTweetPublishBarAdapter
import app.trend.adapter.TrendTweetTextAdapter
import app.trend.adapter.TrendTweetVideoBinder
import banner.BannerComponent
import banner.SquareBannerComponent
import app.binder.BinderAdapter
import chart.HotChartDelegate
import app.trend.UserChartDelegate
import app.trend.WorkChartDelegate
import com.lorrenia.common.component.ActionAdapter
import com.lorrenia.common.component.LoadMoreComponent
import com.lorrenia.common.component.LoadingAdapter
import com.lorrenia.common.component.NoMoreAdapter
import com.lorrenia.quasato.search.component.SearchFooterComponent
import com.lorrenia.quasato.trend.bean.TrendTweetMusicAudioViewModel
import com.lorrenia.quasato.trend.bean.TrendTweetMusicVideoViewModel
import com.lorrenia.quasato.trend.component.TrendNoContentComponent
import com.lorrenia.quasato.trend.component.live.LiveRoomDelegate
import com.lorrenia.quasato.trend.component.live.LiveRoomHeaderComponent

/**
 * Takes one interaction per interactive row kind plus settings shared by the tweet cards;
 * presentGroup goes straight to BinderAdapter. The nullable listeners, such as the banner
 * listener, the publish bar and recording callbacks, the sort-type listener, the play list
 * callback and the billboard interaction, are passed to their binders unchanged.
 */
class TrendMainAdapter(
    bannerListener: BannerComponent.BannerListener?,
    squareBannerInteraction: SquareBannerComponent.BannerInteraction?,
    trendTopTipInteraction: TrendClickSplitLineAdapter.ClickListener,
    trendGuideInteraction: TrendGuideAdapter.GuideInteraction,
    trendLiveRecommendInteraction: TrendLiveRecommendAdapter.LiveInteraction,
    trendTweetMusicAudioInteractionImpl: TrendMusicAdapter.TrendMusicInteraction<TrendTweetMusicAudioViewModel>,
    trendTweetMusicVideoInteractionImpl: TrendMusicAdapter.TrendMusicInteraction<TrendTweetMusicVideoViewModel>,
    trendTweetImageInteractionImpl: TrendTweetImageAdapter.TweetImageInteraction,
    trendTweetVideoInteractionImpl: TrendTweetVideoBinder.Interaction,
    trendTweetTextInteractionImpl: TrendTweetTextAdapter.Interaction,
    trendPYMKInteraction: TrendPymkDelegate.PymkInteraction,
    trendPYMKVerticalInteraction: TrendPYMKVerticalAdapter.PYMKInteraction,
    trendUserRecordingsInteraction: TrendRecordingsDelegate.RecordingsInteraction,
    trendTopicInteractionImpl: HotTopicBinder.HotTopicInteraction,
    squareTopicPopularInteractionImpl: TopicListAdapter.TopicListInteraction,
    trendBarnteraction: TrendTweetPublishBarAdapter.PublishBarCallback?,
    trendPublishInteraction: TrendRecordingPublishBarAdapter.RecordingCallback?,
    momentsSortTypeInteraction: MomentSortTypeAdapter.SortTypeListener?,
    trendTweetMusicAudioPlayListComponentActionCallback: TrendPlayListAdapter.PlayListActionCallback?,
    billboardInteraction: TrendBillboardRankingAdapter.BillboardInteraction?,
    presentGroup: Any?,
    hideFollowView: Boolean,
    pageName: String?,
    extraLogPrams: Map<String, Any>?
) : BinderAdapter(presentGroup) {

    // Header and footer support are switched on and placeholders off through the BinderAdapter
    // setters before any binder is added.
    init {
        setHeaderEnabled(true)
        setFooterEnabled(true)
        setPlaceholderEnabled(false)
        // TrendSplitAdapter, the three chart delegates, the live room header and delegate,
        // TrendNoContentComponent, SearchFooterComponent and ConnectAdapter are built with no
        // argument, so this adapter gives them no callback from the page.
        addComponent(TrendSplitAdapter())
        addComponent(BannerComponent(bannerListener))
        addComponent(SquareBannerComponent(squareBannerInteraction))
        addComponent(TrendGuideAdapter(trendGuideInteraction))
        addComponent(TrendLiveRecommendAdapter(trendLiveRecommendInteraction))
        addComponent(TrendPymkDelegate(trendPYMKInteraction))
        addComponent(TrendPYMKVerticalAdapter(trendPYMKVerticalInteraction))
        addComponent(TrendRecordingsDelegate(trendUserRecordingsInteraction))
        addComponent(HotChartDelegate())
        addComponent(WorkChartDelegate())
        addComponent(UserChartDelegate())
        addComponent(LiveRoomHeaderComponent())
        addComponent(LiveRoomDelegate())
        addComponent(TrendNoContentComponent())
        addComponent(SearchFooterComponent())
        addComponent(ConnectAdapter())
        // The five tweet card binders get the same hideFollowView, pageName and extraLogPrams, so
        // all tweet cards in one feed share these settings; a null pageName or null map is passed
        // on as is.
        addComponent(TrendTweetImageAdapter(trendTweetImageInteractionImpl, hideFollowView, pageName, extraLogPrams))
        addComponent(TrendTweetVideoBinder(trendTweetVideoInteractionImpl, hideFollowView, pageName, extraLogPrams))
        addComponent(TrendTweetMusicAudioAdapter(trendTweetMusicAudioInteractionImpl, hideFollowView, pageName, extraLogPrams))
        addComponent(TrendMusicVideoAdapter3(trendTweetMusicVideoInteractionImpl, hideFollowView, pageName, extraLogPrams))
        addComponent(TrendTweetTextAdapter(trendTweetTextInteractionImpl, hideFollowView, pageName, extraLogPrams))
        addComponent(TrendTopCardPaddingAdapter())
        addComponent(TrendPlayListAdapter(trendTweetMusicAudioPlayListComponentActionCallback))
        addComponent(HotTopicBinder(trendTopicInteractionImpl))
        addComponent(TrendItemsCountAdapter())
        addComponent(TopicListAdapter(squareTopicPopularInteractionImpl))
        // momentsSortTypeInteraction is shared: this sort-type row and MomentsHeaderCountAdapter
        // further down both report to the same listener.
        addComponent(MomentSortTypeAdapter(momentsSortTypeInteraction))
        // CpRankAdapter2 receives pageName as well, but neither hideFollowView nor the extra log
        // parameters.
        addComponent(CpRankAdapter2(pageName))
        addComponent(TrendClickSplitLineAdapter(trendTopTipInteraction))
        // LoadingAdapter, NoMoreAdapter, ActionAdapter and LoadMoreComponent are the same four
        // list-state binders that the popular, topic and tweet page adapters also add.
        addComponent(LoadingAdapter())
        addComponent(NoMoreAdapter())
        addComponent(ActionAdapter())
        addComponent(LoadMoreComponent())
        // The tweet publish bar and the recording publish bar each get their callback exactly as
        // passed, which may be null.
        addComponent(TrendTweetPublishBarAdapter(trendBarnteraction))
        addComponent(MomentsHeaderCountAdapter(momentsSortTypeInteraction))
        addComponent(TrendRecordingPublishBarAdapter(trendPublishInteraction))
        addComponent(TrendBillboardRankingAdapter(billboardInteraction))
    }
}
