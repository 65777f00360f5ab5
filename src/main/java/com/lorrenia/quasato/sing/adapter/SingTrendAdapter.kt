/*
 * RecyclerView adapter for the sing trend feed that registers one binder per kind of row during
 * construction. The kinds are music audio and video posts, popular videos, images, a publish
 * entrance, a subpage block, loading, no-more, action and load-more rows, and a location guide.
 * Each interaction callback passed in is given to exactly one binder, and the optional extra log
 * parameters go to the six content binders. When the list uses a StaggeredGridLayoutManager, each
 * holder's full-span flag is reset on attach, so that status and footer rows, banners and location
 * guides stretch across all columns.
 */
package com.lorrenia.quasato.sing.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.binder.BinderAdapter
import app.trend.adapter.BaseTrendAdapter
import app.trend.adapter.LocationGuideAdapter
import app.trend.adapter.LogCallback
import app.trend.adapter.PopularVideoAdapter
import app.trend.adapter.TrendPopularVideoAdapter
import app.trend.adapter.TrendTweetMusicAdapter2
import com.lorrenia.common.component.ActionAdapter
import com.lorrenia.common.component.BannerItemBinder
import com.lorrenia.common.component.LoadMoreComponent
import com.lorrenia.common.component.LoadingAdapter
import com.lorrenia.common.component.NoMoreAdapter
import com.lorrenia.quasato.sing.component.FlpSubpageBinder
import com.lorrenia.quasato.sing.component.GuideLocationBinder
import com.lorrenia.quasato.sing.component.MusicVideoAdapter
import com.lorrenia.quasato.sing.component.MusicVideoBinder
import com.lorrenia.quasato.sing.component.PublishEntranceBinder
import com.lorrenia.quasato.trend.bean.TrendTweetImageViewModel
import com.lorrenia.quasato.trend.bean.TrendTweetMusicAudioViewModel
import com.lorrenia.quasato.trend.bean.TrendTweetMusicVideoViewModel
import com.lorrenia.quasato.trend.bean.TrendTweetVideoViewModel

class SingTrendAdapter(
    trendTweetMusicAudioInteractionImpl: TrendTweetMusicAdapter2.Interaction<TrendTweetMusicAudioViewModel>,
    trendTweetMusicVideoInteractionImpl: TrendTweetMusicAdapter2.Interaction<TrendTweetMusicVideoViewModel>,
    trendTweetVideoInteractionImpl: BaseTrendAdapter.TweetInteraction<TrendTweetVideoViewModel>,
    trendTweetImageInteractionImpl: BaseTrendAdapter.TweetInteraction<TrendTweetImageViewModel>,
    trendPopularPublishInteractionImpl: LogCallback,
    trendNearbyGuideClickListener: LocationGuideAdapter.OnGuideClickListener,
    singSubpageFplInteraction: FlpSubpageBinder.FlpInteraction,
    presentGroup: Any? = null,
    extraLogPrams: Map<String, Any>? = null
) : BinderAdapter(presentGroup) {



    /**
     * Binders are registered in this order on every construction; presentGroup has already gone to
     * the base adapter.
     */
    init {
        O(true)
        M(true)
        N(false)
        B(MusicVideoAdapter(trendTweetMusicAudioInteractionImpl, extraLogPrams))
        B(MusicVideoBinder(trendTweetMusicVideoInteractionImpl, extraLogPrams))
        // This binder alone receives a non-null map, empty when no extra parameters were given;
        // the others receive the nullable value as is.
        B(PopularVideoAdapter(trendTweetVideoInteractionImpl, extraLogPrams.orEmpty()))
        B(TrendPopularVideoAdapter(trendTweetImageInteractionImpl, extraLogPrams))
        B(PublishEntranceBinder(trendPopularPublishInteractionImpl, extraLogPrams))
        B(FlpSubpageBinder(extraLogPrams, singSubpageFplInteraction))
        B(LoadingAdapter())
        B(NoMoreAdapter())
        B(ActionAdapter())
        B(LoadMoreComponent())
        // The location guide binder gets only its click listener and no log parameters.
        B(GuideLocationBinder(trendNearbyGuideClickListener))
    }

    /**
     * The span is set on attach because only then does the view carry the layout params of its
     * layout manager; with any other layout manager nothing changes.
     */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        val lp = holder.itemView.layoutParams
        if (lp != null && lp is StaggeredGridLayoutManager.LayoutParams) {
            // Every holder not listed here is set back to a single column, so a recycled view
            // cannot keep a full span from an earlier row type.
            lp.isFullSpan = (
                    holder is LoadingAdapter.LoadingHolder
                            || holder is NoMoreAdapter.NoMoreHolder
                            || holder is LoadMoreComponent.TagViewHolder
                            || holder is ActionAdapter.ActionHolder
                            || holder is BannerItemBinder.BannerViewHolder
                            || holder is LocationGuideAdapter.LocationGuideHolder)
        }
    }

}
