/*
 * Creates and binds the grid popular-video card on top of BaseTrendAdapter, which performs the
 * shared binding using the interaction and log parameters passed to its constructor. After the
 * base bind, it tags the inner cover layout with the AspectFrameLayout class and sets the close
 * icon's visibility from the model. On detach, it removes any pending cover preload for that
 * holder.
 */
package app.trend.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.view.AspectFrameLayout
import com.lorrenia.quasato.trend.bean.TrendTweetVideoViewModel
import com.lorrenia.quasato.trend.preload.CoverPreloadFlow
import com.lorrenia.quasato.trend.viewholder.TrendTweetVideoViewHolder

/**
 * Grid-style popular video card. Binding and logging come from BaseTrendAdapter; this class adds
 * the layout and the close icon.
 */
class PopularVideoAdapter(interaction: BaseTrendAdapter.TweetInteraction<TrendTweetVideoViewModel>, mExtraLogPrams: Map<String, Any?>?) : BaseTrendAdapter<TrendTweetVideoViewHolder, TrendTweetVideoViewModel>(interaction, mExtraLogPrams) {

    override fun createViewHolder3(parent: ViewGroup): TrendTweetVideoViewHolder {
        return TrendTweetVideoViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.layout_trend_popular_video, parent, false))
    }


    override fun bindViewHolder(viewHolder: TrendTweetVideoViewHolder, model: TrendTweetVideoViewModel, payloads: List<Any>?) {
        super.bindViewHolder(viewHolder, model, payloads)
        // The tag value is the AspectFrameLayout class object, not a view instance.
        viewHolder.mLytCoverInner.setTag(AspectFrameLayout::class.java)
        if (model.isSupportCardClose) {
            viewHolder.ivCloseForYou.visibility = View.VISIBLE
        } else {
            // GONE, so the hidden icon takes no space; both branches run on every bind because
            // holders are recycled across models.
            viewHolder.ivCloseForYou.visibility = View.GONE

        }
    }

    override fun onViewDetached(holder: TrendTweetVideoViewHolder) {
        super.onViewDetached(holder)
        // The preload task is matched by the holder's cover URL and adapter position, read after
        // the base detach handling has run.
        CoverPreloadFlow.getInstance().removeLoadingTask(holder.coverUrl, holder.adapterPosition)
    }

}
