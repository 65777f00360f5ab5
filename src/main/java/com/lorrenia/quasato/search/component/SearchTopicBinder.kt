/*
 * Binds topic search results, where the TopicModel itself is the list model. It logs clicks and
 * first exposures and reports both to a required listener. The click listener is attached once per
 * holder and reads the model from the tag set in onBindViewHolder. Exposure is logged at most once
 * per topic through the model's isShow flag.
 */
package com.lorrenia.quasato.search.component

import adapter.AdapterDelegate
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.melodi.android.melodi.R
import com.lorrenia.quasato.activity.SearchActivity
import com.lorrenia.quasato.core.log.LogBypassBean
import com.lorrenia.quasato.core.toolkit.MapUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils2
import com.lorrenia.quasato.general.bean.TopicModel
import com.lorrenia.quasato.search.viewholder.SearchTopicViewHolder
import report.SearchReportConstants
import tracking.AnalyticsTracker

/**
 * @see SearchTopicViewHolder
 */
class SearchTopicBinder(private val listener: TopicListener, private val keyWord: String?) :
    AdapterDelegate<SearchTopicViewHolder, TopicModel>() {


    override fun onCreateViewHolder(parent: ViewGroup): SearchTopicViewHolder {
        val holder = SearchTopicViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.layout_search_topic_item, parent, false))
        holder.itemView.setOnClickListener {
            // A tap before any bind finds no tag and does nothing.
            val model = getModelFromView(it, R.id.key_model)
            model?.run {
                val map = MapUtils.build(
                    "topic_id", this.topicId,
                    "keyword", keyWord,
                    "search_key", keyWord + "_" + SearchReportConstants.searchKeySuffix,
                    "recommend", 0,
                    "tab", "all",
                    "index", this.logIndex.toString()
                )
                // openWithParams gets the map before the LogBypassBean entries are added to it.
                SearchActivity.openWithParams(map)
                val logBypassBean = LogBypassBean(this.rInfo, "search_result", this.logIndex.toString())
                logBypassBean.addToMap(map as MutableMap<String, Any?>)
                AnalyticsTracker.getSession().logClick("search_result", "search_item_topic", null, map)
                // The listener is called after logging and receives the model itself.
                listener.onTopicClick(this)
            }
        }
        return holder
    }

    private fun getModelFromView(view: View, key: Int): TopicModel? {
        val tag = view.getTag(key) ?: return null
        // A tag of another type makes this cast throw ClassCastException.
        return tag as TopicModel
    }


    override fun onBindViewHolder(holder: SearchTopicViewHolder, model: TopicModel) {
        holder.itemView.setTag(R.id.key_model, model)
        holder.bind(model, keyWord)
    }

    override fun onExposed(holder: SearchTopicViewHolder, model: TopicModel) {
        // The flag is on the model, so a topic already marked as shown is skipped in every holder.
        if (model.isShow) {
            return
        }

        val location = IntArray(2)
        holder!!.itemView.getLocationInWindow(location)
        val height = holder.itemView.height
        val top = location[1]
        // log the exposure only once the item is inside the visible area
        if (top < ScreenUtils2.getVisibleTop() || top + height < ScreenUtils2.getVisibleBottom()) {
            // Set before logging, so later scroll callbacks return early.
            model.isShow = true
            val map = MapUtils.build(
                "topic_id", model.topicId,
                "keyword", keyWord,
                "search_key", keyWord + "_" + SearchReportConstants.searchKeySuffix,
                "recommend", 0,
                "tab", "all",
                "index", model.logIndex.toString()
            )
            SearchActivity.openWithParams(map)
            val logBypassBean = LogBypassBean(model.rInfo, "search_result", model.logIndex.toString())
            logBypassBean.addToMap(map as MutableMap<String, Any?>)
            AnalyticsTracker.getSession().logExposure("search_result", "topic_show", null, map)

            // onTopicShow fires only on the same call that logs the exposure, at most once per
            // topic.
            listener.onTopicShow(model)
        }
    }

    interface TopicListener {
        fun onTopicClick(topic: TopicModel)
        fun onTopicShow(topic: TopicModel)
    }
}
