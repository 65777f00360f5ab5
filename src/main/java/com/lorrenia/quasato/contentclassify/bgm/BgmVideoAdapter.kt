/*
 * Builds the RecyclerView adapter for a video list. The init block registers one binder for each
 * kind of row. The attach hook makes the utility rows span the full width of a staggered grid. The
 * video binder gets the tab key, the interaction handler and the extra log parameters, while the
 * present group goes to the BinderAdapter base. Which binder draws which item is decided by the
 * base adapter's registry.
 */
package com.lorrenia.quasato.contentclassify.bgm

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.binder.BinderAdapter
import com.lorrenia.common.component.ActionAdapter
import com.lorrenia.common.component.BannerItemBinder
import com.lorrenia.common.component.LoadMoreComponent
import com.lorrenia.common.component.LoadingAdapter
import com.lorrenia.common.component.NoMoreAdapter
import com.lorrenia.quasato.trend.bean.TrendTweetVideoViewModel
import com.lorrenia.quasato.trend.component.TrendNoContentComponent
import app.trend.adapter.BaseTrendAdapter as BaseTweetAdapter
import app.trend.adapter.TrendBgmVideoAdapter
import app.trend.adapter.TrendSplitAdapter
import app.trend.adapter.TrendTopCardPaddingAdapter

class BgmVideoAdapter(
    tweetInteraction: BaseTweetAdapter.TweetInteraction<TrendTweetVideoViewModel>,
    presentGroup: Any?,
    extraParams: Map<String, Any>?,
    tabKey: String?
) : BinderAdapter(presentGroup) {

    init {
        // Stable ids let RecyclerView match holders to items by id rather than by position when
        // the list changes.
        setHasStableIds(true)
        setHeaderEnabled(true)
        setFooterEnabled(false)
        register(TrendSplitAdapter())
        register(TrendNoContentComponent())
        register(TrendTopCardPaddingAdapter())
        // A null tab key becomes an empty string here, so the video binder never receives null.
        register(TrendBgmVideoAdapter(tabKey.orEmpty(), tweetInteraction, extraParams))
        register(LoadingAdapter())
        register(NoMoreAdapter())
        register(ActionAdapter())
        register(LoadMoreComponent())
        register(BannerItemBinder())
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        val lp = holder.itemView.layoutParams
        // Only staggered grid params carry a full-span flag, so under any other layout manager
        // this hook changes nothing. The flag is assigned both ways on every attach: true for
        // loading, no-more, load-more tag, action and banner holders, and false for everything
        // else, including video cells.
        if (lp is StaggeredGridLayoutManager.LayoutParams) {
            lp.isFullSpan = (
                holder is LoadingAdapter.LoadingHolder
                        || holder is NoMoreAdapter.NoMoreHolder
                        || holder is LoadMoreComponent.TagViewHolder
                        || holder is ActionAdapter.ActionHolder
                        || holder is BannerItemBinder.BannerViewHolder
            )
        }
    }
}
