/*
 * Shows a ranked topic list through a LegoAdapter whose single row component reports taps back
 * here. Each tap is tracked and then routed by its deeplink. Loading is left to TopicRankPresenter
 * and the base page fragment, with pull-to-refresh turned off.
 */
package com.lorrenia.quasato.contentclassify.topic.rank

import analytics.AnalyticsTracker
import android.os.Bundle
import androidx.collection.ArrayMap
import com.quavarex.lego.LegoAdapter
import com.lorrenia.quasato.general.base.BasePageFragment
import com.lorrenia.quasato.general.base.PageView
import com.lorrenia.quasato.general.bean.TopicModel
import app.deeplink.DeeplinkRouter
import com.lorrenia.quasato.contentclassify.topic.rank.TopicRankComponent as TopicRankItemBinder
import topicrank.TopicRankModel
import topicrank.TopicRankPresenter

class TopicRankFragment : BasePageFragment<TopicModel, PageView, TopicRankPresenter>(), TopicRankItemBinder.RankInteraction {

    companion object {
        /**
         * Stores the page and source names under the "PAGE" and "SOURCE" argument keys.
         */
        fun newInstance(
            page: String,
            source: String
        ) = TopicRankFragment().apply {
            arguments = Bundle().apply {
                putString("PAGE", page)
                putString("SOURCE", source)
            }
        }
    }

    override fun onTopicClick(model: TopicRankItemBinder.RankTopic) {
        // Nothing is tracked or routed when the fragment is not attached to an activity.
        activity?.let { activity ->
            val params: MutableMap<String, Any?> = ArrayMap()
            params["topic_id"] = model.topicId
            params["name"] = model.topicName
            // The analytics event goes out before routing and carries the topic id and name as
            // parameters.
            AnalyticsTracker.getInstance().track(
                pageName,
                "item",
                sourceName,
                params)
            DeeplinkRouter.route(activity, model.deeplink)
        }
    }

    override fun createAdapter(): LegoAdapter = LegoAdapter().apply {
        addComponent(TopicRankItemBinder(this@TopicRankFragment))
    }

    override fun isRefreshEnabled(): Boolean {
        return false
    }

    override fun createPresenter(): TopicRankPresenter = TopicRankPresenter()

}
