/*
 * Adapter for background-music video tweets: it inflates the single-video layout into a
 * TrendTweetRecordingViewHolder, lets BaseTrendAdapter do all binding, and then tags the holder's
 * content view with the AspectFrameLayout class object.
 */
package app.trend.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.view.AspectFrameLayout
import com.lorrenia.quasato.trend.bean.TrendTweetVideoViewModel
import com.lorrenia.quasato.trend.viewholder.TrendTweetRecordingViewHolder

class TrendBgmVideoAdapter(
    private val tabKey: String,
    interaction: BaseTrendAdapter.TweetInteraction<TrendTweetVideoViewModel>?,
    mExtraLogPrams: Map<String, Any>?
) : BaseTrendAdapter<TrendTweetRecordingViewHolder, TrendTweetVideoViewModel>(interaction, mExtraLogPrams) {

    /**
     * The holder is built only from the inflated layout; all setup comes from BaseTrendAdapter's
     * binding.
     */
    override fun createViewHolder3(parent: ViewGroup): TrendTweetRecordingViewHolder {
        return TrendTweetRecordingViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.layout_trend_bgm_video_single, parent, false))
    }

    override fun bindViewHolder(viewHolder: TrendTweetRecordingViewHolder, model: TrendTweetVideoViewModel, list: List<Any>?) {
        super.bindViewHolder(viewHolder, model, list)
        // The tag is set after the base binding and again on every bind.
        viewHolder.contentView.tag = AspectFrameLayout::class.java
    }
}
