/*
 * Builds the adapter for the popular feed, whose rows are music, video and image cards, a publish
 * entrance, banners and the common loading and footer rows. When the list uses a
 * StaggeredGridLayoutManager, each row is set as it is attached to take one column or the full
 * width, depending on its holder type.
 */
package com.lorrenia.quasato.trend.base

import app.trend.adapter.BaseTrendAdapter
import app.trend.adapter.TrendTweetMusicAdapter2
import app.trend.adapter.LogCallback
import app.trend.adapter.PopularVideoAdapter
import app.trend.adapter.PublishEntranceAdapter
import app.trend.adapter.TrendMusicVideoAdapter
import app.trend.adapter.TrendPopularMusicVideoAdapter
import app.trend.adapter.TrendPopularVideoAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.binder.BinderAdapter
import com.lorrenia.common.component.ActionAdapter
import com.lorrenia.common.component.BannerItemBinder
import com.lorrenia.common.component.LoadMoreComponent
import com.lorrenia.common.component.LoadingAdapter
import com.lorrenia.common.component.NoMoreAdapter
import com.lorrenia.quasato.trend.bean.TrendTweetImageViewModel
import com.lorrenia.quasato.trend.bean.TrendTweetMusicAudioViewModel
import com.lorrenia.quasato.trend.bean.TrendTweetMusicVideoViewModel
import com.lorrenia.quasato.trend.bean.TrendTweetVideoViewModel

/**
 * presentGroup and extraLogPrams default to null, so a caller may pass only the five interactions.
 */
class TrendPopularAdapter(
    trendTweetMusicAudioInteractionImpl: TrendTweetMusicAdapter2.Interaction<TrendTweetMusicAudioViewModel>,
    trendTweetMusicVideoInteractionImpl: TrendTweetMusicAdapter2.Interaction<TrendTweetMusicVideoViewModel>,
    trendTweetVideoInteractionImpl: BaseTrendAdapter.TweetInteraction<TrendTweetVideoViewModel>,
    trendTweetImageInteractionImpl: BaseTrendAdapter.TweetInteraction<TrendTweetImageViewModel>,
    trendPopularPublishInteractionImpl: LogCallback,
    presentGroup: Any? = null,
    extraLogPrams: Map<String, Any>? = null
) : BinderAdapter(presentGroup) {

    init {
        setHeaderEnabled(true)
        setFooterEnabled(true)
        setPlaceholderEnabled(false)
        addComponent(TrendPopularMusicVideoAdapter(trendTweetMusicAudioInteractionImpl, extraLogPrams))
        addComponent(TrendMusicVideoAdapter(trendTweetMusicVideoInteractionImpl, extraLogPrams))
        // PopularVideoAdapter is the only binder here given a map that cannot be null: a null
        // extraLogPrams becomes an empty map for it, while the other four binders get the value as
        // passed.
        addComponent(PopularVideoAdapter(trendTweetVideoInteractionImpl, extraLogPrams ?: emptyMap()))
        addComponent(TrendPopularVideoAdapter(trendTweetImageInteractionImpl, extraLogPrams))
        addComponent(PublishEntranceAdapter(trendPopularPublishInteractionImpl, extraLogPrams))
        addComponent(LoadingAdapter())
        addComponent(NoMoreAdapter())
        addComponent(ActionAdapter())
        addComponent(LoadMoreComponent())
        addComponent(BannerItemBinder())
    }

    /**
     * super runs first, so BinderAdapter's own attach handling happens before the span is set.
     */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        val params = holder.itemView.layoutParams
        // Loading, footer, action and banner rows span the whole width of a staggered grid.
        if (params != null && params is StaggeredGridLayoutManager.LayoutParams) {
            // The flag is assigned on every attach, true or false, so a reused view that was full
            // width earlier goes back to one column. For example, a NoMoreHolder spans all columns
            // while a PopularVideoAdapter row fills one. With no layout params or a different
            // layout manager, this step is skipped.
            params.isFullSpan = (holder is LoadingAdapter.LoadingHolder) || (holder is NoMoreAdapter.NoMoreHolder) || (holder is LoadMoreComponent.TagViewHolder) || (holder is ActionAdapter.ActionHolder) || (holder is BannerItemBinder.BannerViewHolder)
        }
    }
}
