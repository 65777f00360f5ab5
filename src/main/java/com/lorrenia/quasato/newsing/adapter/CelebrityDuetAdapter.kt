/*
 * Feeds a staggered grid of celebrity duet posts. The init block registers an audio component and
 * a music-video component, each with its own TrendInteraction and the shared extra log parameters.
 * It also registers loading, no-more-data, load-more, tips and popular-space rows. On attach,
 * onViewAttachedToWindow makes those five status rows span every column, while the two content
 * components stay one column wide.
 */
package com.lorrenia.quasato.newsing.adapter

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.lorrenia.quasato.general.bean.tweet.TrendTweetMusicAudioViewModel
import com.lorrenia.quasato.general.bean.tweet.TrendTweetMusicVideoViewModel
import com.lorrenia.quasato.newsing.component.CelebrityDutyAudioComponent
import com.lorrenia.quasato.newsing.component.CelebrityMusicVideoComponent
import com.lorrenia.quasato.newsing.presenter.TrendInteraction
import com.lorrenia.quasato.shared.view.component.LoadingItemComponent
import com.lorrenia.quasato.shared.view.component.NoMoreDataComponent
import com.lorrenia.quasato.shared.view.component.TrendLoadMoreComponent
import com.lorrenia.quasato.shared.view.component.TrendLoadTipsComponent
import com.lorrenia.quasato.shared.view.component.TrendPopularSpaceComponent
import com.lorrenia.quasato.view.common.CommonLegoAdapter

class CelebrityDuetAdapter(
        trendTweetMusicAudioInteractionImpl: TrendInteraction<TrendTweetMusicAudioViewModel>,
        trendTweetMusicVideoInteractionImpl: TrendInteraction<TrendTweetMusicVideoViewModel>,
        presentGroup: Any? = null,
        extraLogPrams: Map<String, Any>? = null
) :
        CommonLegoAdapter(presentGroup) {

    init {
        // setUseDiffUtil and setUseDirtyFlags are set true and setDetectMoves false before any
        // component is registered.
        setUseDiffUtil(true)
        setUseDirtyFlags(true)
        setDetectMoves(false)
        addComponent(CelebrityDutyAudioComponent(trendTweetMusicAudioInteractionImpl, extraLogPrams))
        addComponent(CelebrityMusicVideoComponent(trendTweetMusicVideoInteractionImpl, extraLogPrams))
        addComponent(LoadingItemComponent())
        addComponent(NoMoreDataComponent())
        addComponent(TrendLoadMoreComponent())
        addComponent(TrendLoadTipsComponent())
        addComponent(TrendPopularSpaceComponent())
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        // Holders whose layout params are null or are not staggered-grid params are left
        // untouched.
        holder.itemView.layoutParams?.run {
            if (this is StaggeredGridLayoutManager.LayoutParams) {
                // The flag is written on every attach, true or false, so a recycled holder never
                // keeps a full-span value from its last row type.
                this.isFullSpan = holder is LoadingItemComponent.ViewHolder
                        || holder is NoMoreDataComponent.Holder
                        || holder is TrendLoadTipsComponent.ViewHolder
                        || holder is TrendLoadMoreComponent.ViewHolder
                        || holder is TrendPopularSpaceComponent.ViewHolder
            }
        }
    }
}
