/*
 * Builds the adapter for a topic's post list. At construction it picks which music and video card
 * binders to add by pageType. Image and text cards, split, padding, no-content and search footer
 * rows, the loading and footer rows and banners are added for every pageType. Every tweet-style
 * binder gets the fixed page name "topic" in place of a caller-supplied name. As rows attach in a
 * staggered grid, loading, footer, action and banner rows are widened to full span.
 */
package com.lorrenia.quasato.trend.base

import app.trend.adapter.TrendTweetMusicAdapter2 as BaseTrendMusicAdapter
import app.trend.adapter.PopularVideoAdapter
import app.trend.adapter.PopularVideoSingleAdapter
import app.trend.adapter.TrendMusicAdapter
import app.trend.adapter.TrendMusicVideoAdapter
import app.trend.adapter.TrendMusicVideoAdapter3
import app.trend.adapter.TrendPopularMusicVideoAdapter
import app.trend.adapter.TrendSingleImageAdapter
import app.trend.adapter.TrendSplitAdapter
import app.trend.adapter.TrendTopCardPaddingAdapter
import app.trend.adapter.TrendTweetImageAdapter
import app.trend.adapter.TrendTweetMusicAudioAdapter
import app.trend.adapter.TrendTweetTextAdapter
import app.trend.adapter.TrendTweetVideoBinder
import app.trend.adapter.TrendMusicVideoAdapter2 as TweetExhibitAdapter
import app.trend.adapter.TweetMusicAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.binder.BinderAdapter
import com.lorrenia.common.component.ActionAdapter
import com.lorrenia.common.component.BannerItemBinder
import com.lorrenia.common.component.LoadMoreComponent
import com.lorrenia.common.component.LoadingAdapter
import com.lorrenia.common.component.NoMoreAdapter
import com.lorrenia.quasato.search.component.SearchFooterComponent
import com.lorrenia.quasato.trend.bean.TrendTweetMusicAudioViewModel
import com.lorrenia.quasato.trend.bean.TrendTweetMusicVideoViewModel
import com.lorrenia.quasato.trend.component.TrendNoContentComponent
import popular.PopularVideoInteraction

/**
 * The constructor takes interactions for all three layouts, but only those for the chosen pageType
 * reach a binder. For example, with pageType 2 the two single-image listeners and the audio, music
 * video and video interactions of the regular cards are not handed to any binder.
 */
class TrendTopicAdapter(
    trendTweetMusicAudioInteractionImpl: TrendMusicAdapter.TrendMusicInteraction<TrendTweetMusicAudioViewModel>,
    trendTweetMusicVideoInteractionImpl: TrendMusicAdapter.TrendMusicInteraction<TrendTweetMusicVideoViewModel>,
    trendTopicSingleImageAudioInteractionImpl: TweetMusicAdapter.InteractionListener<TrendTweetMusicAudioViewModel>,
    trendTopicSingleImagVideoInteractionImpl: TweetMusicAdapter.InteractionListener<TrendTweetMusicVideoViewModel>,
    trendTopicTwoRowAudioInteractionImpl: BaseTrendMusicAdapter.Interaction<TrendTweetMusicAudioViewModel>,
    trendTopicTwoRowVideoInteractionImpl: BaseTrendMusicAdapter.Interaction<TrendTweetMusicVideoViewModel>,
    trendTweetImageInteractionImpl: TrendTweetImageAdapter.TweetImageInteraction,
    trendTweetVideoInteractionImpl: TrendTweetVideoBinder.Interaction,
    trendTweetTextInteractionImpl: TrendTweetTextAdapter.Interaction,
    trendPopularVideoInteractionImpl: PopularVideoInteraction,
    presentGroup: Any?,
    hideFollowView: Boolean,
    pageType: Int?,
    extraLogPrams: Map<String, Any>?
) : BinderAdapter(presentGroup) {

    /**
     * Everything is decided here once; a later change of layout needs a new adapter, since
     * pageType is not stored.
     */
    init {
        setHeaderEnabled(true)
        setFooterEnabled(true)
        setPlaceholderEnabled(false)
        addComponent(TrendSplitAdapter())
        addComponent(TrendNoContentComponent())
        addComponent(SearchFooterComponent())
        addComponent(TrendTopCardPaddingAdapter())
        // Image and text cards are added for every pageType and receive hideFollowView, which the
        // two-row and single-image binders below never get.
        addComponent(TrendTweetImageAdapter(trendTweetImageInteractionImpl, hideFollowView, "topic", extraLogPrams))
        addComponent(TrendTweetTextAdapter(trendTweetTextInteractionImpl, hideFollowView, "topic", extraLogPrams))
        // pageType 2 uses the two-row layout, 3 the single-image layout, anything else the regular tweet cards.
        if (pageType != null && pageType == 1) {
            addComponent(TrendTweetMusicAudioAdapter(trendTweetMusicAudioInteractionImpl, hideFollowView, "topic", extraLogPrams))
            addComponent(TrendMusicVideoAdapter3(trendTweetMusicVideoInteractionImpl, hideFollowView, "topic", extraLogPrams))
            addComponent(TrendTweetVideoBinder(trendTweetVideoInteractionImpl, hideFollowView, "topic", extraLogPrams))
        } else if (pageType != null && pageType == 2) {
            // The two-row binders get neither hideFollowView nor the "topic" name, only an
            // interaction and extraLogPrams; PopularVideoAdapter shares
            // trendPopularVideoInteractionImpl with the single-image branch.
            addComponent(TrendPopularMusicVideoAdapter(trendTopicTwoRowAudioInteractionImpl, extraLogPrams))
            addComponent(TrendMusicVideoAdapter(trendTopicTwoRowVideoInteractionImpl, extraLogPrams))
            addComponent(PopularVideoAdapter(trendPopularVideoInteractionImpl, extraLogPrams))
        } else if (pageType != null && pageType == 3) {
            // Both single-image music binders get false as their last argument. For example,
            // pageType 3 fails the first two checks and adds exactly these three binders.
            addComponent(TrendSingleImageAdapter(trendTopicSingleImageAudioInteractionImpl, extraLogPrams, false))
            addComponent(TweetExhibitAdapter(trendTopicSingleImagVideoInteractionImpl, extraLogPrams, false))
            addComponent(PopularVideoSingleAdapter(trendPopularVideoInteractionImpl, extraLogPrams))
        } else {
            // Reached for null and for any value other than 1, 2 or 3; it adds the same three
            // binders, with the same arguments, as the pageType 1 branch.
            addComponent(TrendTweetMusicAudioAdapter(trendTweetMusicAudioInteractionImpl, hideFollowView, "topic", extraLogPrams))
            addComponent(TrendMusicVideoAdapter3(trendTweetMusicVideoInteractionImpl, hideFollowView, "topic", extraLogPrams))
            addComponent(TrendTweetVideoBinder(trendTweetVideoInteractionImpl, hideFollowView, "topic", extraLogPrams))
        }
        // These common rows come after the branch, so every pageType gets them.
        addComponent(LoadingAdapter())
        addComponent(NoMoreAdapter())
        addComponent(ActionAdapter())
        addComponent(LoadMoreComponent())
        addComponent(BannerItemBinder())
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        val params = holder.itemView.layoutParams
        // Loading, footer, action and banner rows span the whole width of a staggered grid.
        if (params != null && params is StaggeredGridLayoutManager.LayoutParams) {
            // Assigned on every attach, so any other holder is set back to one column; a list
            // without a staggered grid never enters this block.
            params.isFullSpan = (holder is LoadingAdapter.LoadingHolder) || (holder is NoMoreAdapter.NoMoreHolder) || (holder is LoadMoreComponent.TagViewHolder) || (holder is ActionAdapter.ActionHolder) || (holder is BannerItemBinder.BannerViewHolder)
        }
    }
}
