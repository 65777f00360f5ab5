/*
 * Binds tag search results and logs an exposure the first time each tag is judged visible. The
 * view holder gets the keyword and two fixed source strings when it is created. This binder sets
 * no click listener and no model tag, and it has no listener interface.
 */
package com.lorrenia.quasato.search.component

import adapter.AdapterDelegate
import android.view.LayoutInflater
import android.view.ViewGroup
import com.melodi.android.melodi.R
import com.lorrenia.quasato.activity.SearchActivity
import com.lorrenia.quasato.core.log.LogBypassBean
import com.lorrenia.quasato.core.toolkit.MapUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils2
import com.lorrenia.quasato.search.model.SearchTagModel
import com.lorrenia.quasato.search.viewholder.SearchTagViewHolder
import report.SearchReportConstants
import tracking.AnalyticsTracker

/**
 * @see SearchTagViewHolder
 */
class SearchTagBinder(private val keyWord: String?) :
    AdapterDelegate<SearchTagViewHolder, SearchTagModel>() {


    override fun onCreateViewHolder(parent: ViewGroup): SearchTagViewHolder {
        // keyWord is captured when each holder is created, so a holder keeps the keyword it was
        // built with.
        return SearchTagViewHolder(
            keyWord,
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_search_tag,
                parent,
                false
            ), "search_result", "search_result:all"
        )
    }

    override fun onBindViewHolder(holder: SearchTagViewHolder, model: SearchTagModel) {
        // Only the tag value is passed on; the wrapping model is not kept.
        holder.bindTag(model.value)
    }

    override fun onExposed(holder: SearchTagViewHolder, model: SearchTagModel) {
        val topic = model.value
        val adapterPosition = holder.adapterPosition
        // The isShow flag lives on the tag object, so a tag shown in one holder is not logged
        // again in another.
        if (!topic.isShow) {
            val location = IntArray(2)
            holder!!.itemView.getLocationInWindow(location)
            val height = holder.itemView.height
            val top = location[1]
            // log the exposure only once the item is inside the visible area
            if (top >= ScreenUtils2.getVisibleTop() && top + height >= ScreenUtils2.getVisibleBottom()) {
                return
            }

            topic.isShow = true
            val map = MapUtils.build(
                "tag_id", topic.id,
                "keyword", keyWord,
                "search_key", keyWord + "_" + SearchReportConstants.searchKeySuffix,
                "recommend", 0,
                "tab", "tag",
                "index", topic.logIndex
            )
            SearchActivity.openWithParams(map)
            val logBypassBean = LogBypassBean(topic.rInfo, "search_result", topic.logIndex.toString())
            logBypassBean.addToMap(map as MutableMap<String, Any?>)
            AnalyticsTracker.getSession().logExposure("search_result", "tag_show", null, map)
        }
    }
}
