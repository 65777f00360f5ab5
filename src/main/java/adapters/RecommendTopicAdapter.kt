package adapters

import com.quavarex.lego.LegoAdapter
import component.TopicHeaderComponent
import component.TopicItemComponent

/** The topic search page's first list: section titles and their topics. */
class RecommendTopicAdapter : LegoAdapter() {

    private val topics = TopicItemComponent()

    init {
        addComponent(TopicHeaderComponent())
        addComponent(topics)
    }

    fun setTopicListener(listener: TopicItemComponent.OnTopicClickListener?) {
        topics.listener = listener
    }

    /** Shows [items] (a copy: the page keeps adding to its own list). */
    fun setData(items: List<Any>) = submitItems(ArrayList(items))
}
