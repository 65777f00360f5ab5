/*
 * Single-column variant of the popular-video card: it inflates its own layout into a
 * TrendTweetVideoViewHolder2 and leaves binding to BaseTrendAdapter. After the base bind, it only
 * adds the AspectFrameLayout class tag to the inner cover layout. Unlike the grid card, it sets no
 * close icon and removes no cover preload on detach.
 */
package app.trend.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.view.AspectFrameLayout
import com.lorrenia.quasato.trend.bean.TrendTweetVideoViewModel
import com.lorrenia.quasato.trend.viewholder.TrendTweetVideoViewHolder2

class PopularVideoSingleAdapter(interaction: BaseTrendAdapter.TweetInteraction<TrendTweetVideoViewModel>, mExtraLogPrams: Map<String, Any?>?) : BaseTrendAdapter<TrendTweetVideoViewHolder2, TrendTweetVideoViewModel>(interaction, mExtraLogPrams) {

    override fun createViewHolder3(parent: ViewGroup): TrendTweetVideoViewHolder2 {
        return TrendTweetVideoViewHolder2(LayoutInflater.from(parent.context).inflate(R.layout.layout_trend_popular_video_single, parent, false))
    }

    override fun bindViewHolder(viewHolder: TrendTweetVideoViewHolder2, model: TrendTweetVideoViewModel, payloads: List<Any>?) {
        super.bindViewHolder(viewHolder, model, payloads)
        viewHolder.mLytCoverInner.setTag(AspectFrameLayout::class.java)
    }
}
