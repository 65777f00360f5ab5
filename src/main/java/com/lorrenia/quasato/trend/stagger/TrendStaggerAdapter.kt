/*
 * Builds the list adapter for the staggered trend feed. Construction turns on diff-based updates
 * with move detection and then registers one binder per item kind: two banner kinds, four
 * tweet-card kinds (music audio, music video, video, image), a quick-post item, two publish bars,
 * a sort-type header and header count, loading, no-more, action and load-more rows, a banner item
 * and an empty-state component. Each binder receives whichever listener, page name or parameter
 * maps it takes. The empty-state component is configured from the log parameters before it is
 * registered. When a row is attached, the adapter decides whether that row spans every column of
 * the staggered grid.
 */
package com.lorrenia.quasato.trend.stagger

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.lorrenia.quasato.trend.component.banner.StaggerTrendBannerComponent as BannerBinder
import com.lorrenia.quasato.trend.component.banner.TrendBannerComponent as BannerContainer
import com.lorrenia.quasato.trend.component.banner.StaggerSquareBannerComponent as SquareBannerBinder
import com.lorrenia.quasato.trend.component.banner.SquareBannerComponent as SquareBannerContainer
import app.binder.BinderAdapter
import com.melodi.android.melodi.R
import com.lorrenia.common.component.ActionAdapter
import com.lorrenia.common.component.BannerItemBinder
import com.lorrenia.common.component.LoadMoreComponent
import com.lorrenia.common.component.LoadingAdapter
import com.lorrenia.common.component.NoMoreAdapter
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import com.lorrenia.quasato.trend.bean.TrendTweetImageViewModel
import com.lorrenia.quasato.trend.bean.TrendTweetMusicAudioViewModel
import com.lorrenia.quasato.trend.bean.TrendTweetMusicVideoViewModel
import com.lorrenia.quasato.trend.bean.TrendTweetVideoViewModel
import com.lorrenia.quasato.trend.component.TrendNoContentComponent
import com.lorrenia.quasato.trend.stagger.component.AbstractTrendMusicAdapter
import com.lorrenia.quasato.trend.stagger.component.BaseTweetStaggerAdapter
import com.lorrenia.quasato.trend.stagger.component.StaggerPostGuideComponent as QuickPostItemBinder
import com.lorrenia.quasato.trend.stagger.component.RecordingPublishBarBinder
import com.lorrenia.quasato.trend.stagger.component.TrendPublishBarComponent
import com.lorrenia.quasato.trend.stagger.component.TrendTweetImageBinder
import com.lorrenia.quasato.trend.stagger.component.TrendTweetMusicAudioBinder
import com.lorrenia.quasato.trend.stagger.component.TrendTweetMusicVideoBinder
import com.lorrenia.quasato.trend.stagger.component.TrendTweetVideoBinder
import itembackground.ItemBackgroundConfig
import app.trend.adapter.MomentSortTypeAdapter
import app.trend.adapter.MomentsHeaderCountAdapter
import app.trend.adapter.TrendRecordingPublishBarAdapter
import app.trend.adapter.TrendTweetPublishBarAdapter
import trendholder.TrendHolder

/**
 * presentGroup goes only to BinderAdapter. pageName is used only by the quick-post binder.
 * extraLogPrams and extraParams go to the four tweet binders, and both also configure the
 * empty-state component. Any listener may be null except the four tweet-card listeners.
 */
class TrendStaggerAdapter(
    bannerListener: BannerContainer.TrendBannerListener?,
    squareBannerInteraction: SquareBannerContainer.SquareBannerListener?,
    trendTweetMusicAudioInteractionImpl: AbstractTrendMusicAdapter.TrendInteraction<TrendTweetMusicAudioViewModel>,
    trendTweetMusicVideoInteractionImpl: AbstractTrendMusicAdapter.TrendInteraction<TrendTweetMusicVideoViewModel>,
    trendTweetVideoInteractionImpl: BaseTweetStaggerAdapter.TweetInteractionListener<TrendTweetVideoViewModel>,
    trendTweetImageInteractionImpl: BaseTweetStaggerAdapter.TweetInteractionListener<TrendTweetImageViewModel>,
    trendBarnteraction: TrendTweetPublishBarAdapter.PublishBarCallback?,
    trendPublishInteraction: TrendRecordingPublishBarAdapter.RecordingCallback?,
    momentsSortTypeInteraction: MomentSortTypeAdapter.SortTypeListener?,
    presentGroup: Any?,
    pageName: String?,
    extraLogPrams: Map<String, Any>?,
    extraParams: Map<String, Any>?
) : BinderAdapter(presentGroup) {

    init {
        // Item changes are diffed with move detection, so reordered items animate as moves rather
        // than as a remove plus an insert. The hash cache is turned off for that diffing.
        setUseDiffUtil(true)
        setDetectMoves(true)
        setUseHashCache(false)
        register(BannerBinder(bannerListener))
        register(SquareBannerBinder(squareBannerInteraction))
        register(TrendTweetMusicAudioBinder(trendTweetMusicAudioInteractionImpl, extraLogPrams, extraParams))
        register(TrendTweetMusicVideoBinder(trendTweetMusicVideoInteractionImpl, extraLogPrams, extraParams))
        register(TrendTweetVideoBinder(trendTweetVideoInteractionImpl, extraLogPrams, extraParams))
        register(TrendTweetImageBinder(trendTweetImageInteractionImpl, extraLogPrams, extraParams))
        register(QuickPostItemBinder(pageName))
        register(TrendPublishBarComponent(trendBarnteraction))
        register(RecordingPublishBarBinder(trendPublishInteraction))
        // The same sort-type listener serves both the sort header and the header count row.
        register(MomentSortTypeAdapter(momentsSortTypeInteraction))
        register(MomentsHeaderCountAdapter(momentsSortTypeInteraction))
        register(LoadingAdapter())
        register(NoMoreAdapter())
        register(ActionAdapter())
        register(LoadMoreComponent())
        register(BannerItemBinder())
        // The empty-state component is held in a local so its tip and log parameters can be set
        // before registration.
        val componet = TrendNoContentComponent(extraParams)
        if (extraLogPrams != null) {
            // An extraLogPrams that contains "search_key" switches the empty tip to the search
            // wording. With a null map, none of this runs: the component keeps its default tip and
            // gets no log parameters.
            if (extraLogPrams.containsKey("search_key")) {
                componet.setEmptyTip(R.string.search_content_empty_tip)
            }
            // The log builder receives the whole map, so a "search_key" entry is also sent with
            // the empty-state events.
            componet.setLogParams(AnalyticsTracker.AnalyticsEventBuilder().withParams(extraLogPrams))
        }
        register(componet)
    }

    /**
     * Span is worked out again on every attach, so a recycled view picks up the span of the holder
     * it now belongs to. Layouts whose params are not staggered-grid params are left untouched.
     */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        val lp = holder.itemView.layoutParams
        // Trend cards fill a single column; every other item spans the full width.
        if (lp is StaggeredGridLayoutManager.LayoutParams) {
            // For example, a BillboardRankingViewHolder is a TrendHolder, so it gets isFullSpan =
            // false and sits in one column. A holder that is neither a TrendHolder nor a
            // BackgroundViewHolder gets true and stretches across the grid.
            lp.isFullSpan = !(holder is TrendHolder || holder is ItemBackgroundConfig.BackgroundViewHolder)
        }
    }
}
