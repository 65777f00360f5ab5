/*
 * Works like RecommendTopicAdapter, but registers only the topic-row component, with no
 * category-header component.
 */
package com.lorrenia.quasato.contentclassify.topic.search.adapter

import com.quavarex.lego.LegoAdapter
import com.lorrenia.quasato.contentclassify.topic.search.component.SearchTopicComponent

class SearchTopicResultAdapter : LegoAdapter() {

    var listener: SearchTopicComponent.OnTopicClickListener? = null

    fun setTopicListener(listener: SearchTopicComponent.OnTopicClickListener?) { this.listener = listener }

    fun setData(items: List<Any>) = submitItems(items)

    init {
        A(true)
        x(SearchTopicComponent().apply {
            listener = object : SearchTopicComponent.OnTopicClickListener {
                override fun onTopicClick(topic: String, topicId: Long, official: Boolean?) {
                    // Read at tap time, so replacing this adapter's listener later takes effect
                    // without rebuilding the component.
                    this@SearchTopicResultAdapter.listener?.onTopicClick(topic, topicId, official)
                }
            }
        })
    }
}
