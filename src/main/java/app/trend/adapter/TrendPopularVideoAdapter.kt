/*
 * Receives the interaction callbacks and extra log parameters and passes them unchanged to
 * BaseTrendAdapter, which uses them for image tweet cards.
 */
package app.trend.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.melodi.android.melodi.R
import com.lorrenia.quasato.trend.bean.TrendTweetImageViewModel
import com.lorrenia.quasato.trend.viewholder.TrendTweetCardViewHolder

/**
 * Tweet card delegate whose only change is the layout_trend_popular_video layout. Binding comes
 * from BaseTrendAdapter.
 */
class TrendPopularVideoAdapter(
    interaction: BaseTrendAdapter.TweetInteraction<TrendTweetImageViewModel>?,
    mExtraLogPrams: Map<String, Any>?
) : BaseTrendAdapter<TrendTweetCardViewHolder, TrendTweetImageViewModel>(interaction, mExtraLogPrams) {

    /**
     * Inflates with attachToRoot false, so the parent supplies only layout parameters and
     * RecyclerView attaches the view itself.
     */
    override fun createViewHolder3(parent: ViewGroup): TrendTweetCardViewHolder {
        return TrendTweetCardViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_trend_popular_video, parent, false)
        )
    }
}
