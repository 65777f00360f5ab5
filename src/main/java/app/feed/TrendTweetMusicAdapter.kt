/*
 * Sets up a BinderAdapter for a trend feed of audio and video duet cards laid out in a staggered
 * grid. The init block turns on the diff options and registers one card binder per media type,
 * each given its own interaction callback and the shared extraLogPrams. It then adds the loading,
 * no-more, action, load-more and banner binders. Each time a row attaches, its span is set from
 * its holder type.
 */
package app.feed

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.binder.BinderAdapter
import com.lorrenia.common.component.ActionAdapter
import com.lorrenia.common.component.BannerItemBinder
import com.lorrenia.common.component.LoadMoreComponent
import com.lorrenia.common.component.LoadingAdapter
import com.lorrenia.common.component.NoMoreAdapter
import com.lorrenia.quasato.newsing.component.CelebrityDuetMusicAudioAdapter
import com.lorrenia.quasato.newsing.component.CelebrityDuetMusicVideoAdapter
import com.lorrenia.quasato.newsing.presenter.TrendTweetMusicInteraction
import com.lorrenia.quasato.trend.bean.TrendTweetMusicAudioViewModel
import com.lorrenia.quasato.trend.bean.TrendTweetMusicVideoViewModel

class TrendTweetMusicAdapter(trendTweetMusicAudioInteractionImpl: TrendTweetMusicInteraction<TrendTweetMusicAudioViewModel>, trendTweetMusicVideoInteractionImpl: TrendTweetMusicInteraction<TrendTweetMusicVideoViewModel>, presentGroup: Any? = null, extraLogPrams: Map<String, Any>? = null) : BinderAdapter(presentGroup) {

    init {
        setDiffUtilEnabled(true)
        setDiffModelChanged(true)
        setDiffUtilDetectMoves(false)
        register(CelebrityDuetMusicAudioAdapter(trendTweetMusicAudioInteractionImpl, extraLogPrams))
        register(CelebrityDuetMusicVideoAdapter(trendTweetMusicVideoInteractionImpl, extraLogPrams))
        register(LoadingAdapter())
        register(NoMoreAdapter())
        register(ActionAdapter())
        register(LoadMoreComponent())
        register(BannerItemBinder())
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        // Only StaggeredGridLayoutManager params are touched, so under any other layout manager
        // the attach is left as the superclass handled it. setFullSpan is also called with false
        // for card holders, so audio and video cards each take a single column.
        val layoutParams = holder.itemView?.getLayoutParams()
        // Loading, footer and banner rows span every column of the staggered grid.
        if (layoutParams != null && (layoutParams is StaggeredGridLayoutManager.LayoutParams)) {
            (layoutParams as StaggeredGridLayoutManager.LayoutParams).setFullSpan(holder is LoadingAdapter.LoadingHolder || holder is NoMoreAdapter.NoMoreHolder || holder is LoadMoreComponent.TagViewHolder || holder is ActionAdapter.ActionHolder || holder is BannerItemBinder.BannerViewHolder)
        }
    }
}
