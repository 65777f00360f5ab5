/*
 * Builds a holder from a single TopicModel2 whose topic clicks are relayed to the topicListener
 * property.
 */
package app.topic

import com.quavarex.lego.b_2
import topic.TopicModel2

class TopicFeedHolderB : b_2() {
    var topicListener: TopicModel2.OnTopicClickListener? = null

    init {
        M(true)
        val topicModel = TopicModel2().apply {
            setOnTopicClickListener(object : TopicModel2.OnTopicClickListener {
                override fun onTopicClick(topic: String, topicId: Long, isOfficial: Boolean?) {
                    // topicListener is read at click time, so assigning it after init still works.
                    topicListener?.onTopicClick(topic, topicId, isOfficial)
                }
            })
        }
        B(topicModel)
    }
}
