package adapters

import com.quavarex.lego.LegoAdapter
import component.TopicItemComponent

/** The topics that match what is typed, the typed words first. */
class SearchTopicResultAdapter : LegoAdapter() {

    private val topics = TopicItemComponent()

    init {
        addComponent(topics)
    }

    fun setTopicListener(listener: TopicItemComponent.OnTopicClickListener?) {
        topics.listener = listener
    }

    /** Shows [items] (a copy: the page keeps changing its own list). */
    fun setData(items: List<Any>) = submitItems(ArrayList(items))
}
