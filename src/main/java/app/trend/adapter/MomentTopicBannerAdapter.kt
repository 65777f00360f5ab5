/*
 * Inflates the topic banner item and, on each bind, passes the model's banner list to the holder's
 * banner view. This adapter attaches no click handling.
 */
package app.trend.adapter

import adapter.ViewHolderDelegate
import android.view.LayoutInflater
import android.view.ViewGroup
import com.melodi.android.melodi.R
import com.lorrenia.quasato.trend.bean.MomentTopicBannerViewModel
import com.lorrenia.quasato.trend.viewholder.TopicBannerViewHolder

class MomentTopicBannerAdapter :
    ViewHolderDelegate<TopicBannerViewHolder, MomentTopicBannerViewModel>() {


    override fun createViewHolder(parent: ViewGroup): TopicBannerViewHolder {
        return TopicBannerViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_moments_topic_banner, parent, false)
        )
    }

    /**
     * Despite its name, holderCount is the view holder being bound.
     */
    override fun onBindViewHolder(
        holderCount: TopicBannerViewHolder,
        model: MomentTopicBannerViewModel
    ) {
        bindBanner(model, holderCount)
    }

    private fun bindBanner(
        model: MomentTopicBannerViewModel,
        holder: TopicBannerViewHolder
    ) {

        holder.topicBanner.run {
            setBanner(model.topicBannerList)
        }
    }

}
