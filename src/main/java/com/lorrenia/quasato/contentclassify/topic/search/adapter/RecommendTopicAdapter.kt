/*
 * A LegoAdapter subclass that registers a topic-row component and a category-header component in
 * init, and passes item lists straight to submitItems.
 */
package com.lorrenia.quasato.contentclassify.topic.search.adapter

import com.quavarex.lego.LegoAdapter
import com.lorrenia.quasato.contentclassify.topic.search.component.SearchTopicCategoryComponent
import com.lorrenia.quasato.contentclassify.topic.search.component.SearchTopicComponent

class RecommendTopicAdapter : LegoAdapter() {

    var listener: SearchTopicComponent.OnTopicClickListener? = null

    fun setTopicListener(listener: SearchTopicComponent.OnTopicClickListener?) { this.listener = listener }

    fun setData(items: List<Any>) = submitItems(items)

    init {
        A(true)
        x(SearchTopicComponent().apply {
            listener = object : SearchTopicComponent.OnTopicClickListener {
                override fun onTopicClick(topic: String, topicId: Long, official: Boolean?) {
                    // The adapter's listener is read when the row is tapped, not captured in init,
                    // so a listener set later through setTopicListener still gets clicks; a null
                    // listener drops them.
                    this@RecommendTopicAdapter.listener?.onTopicClick(topic, topicId, official)
                }
            }
        })
        x(SearchTopicCategoryComponent())
    }
}
