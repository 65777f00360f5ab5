/*
 * Builds a holder from a TopicModel2 whose topic clicks are relayed to the topicListener property,
 * followed by a TopicFeedItem.
 */
package app.topic

import com.quavarex.lego.b_2
import topic.TopicFeedItem
import topic.TopicModel2

class TopicFeedHolderA : b_2() {
    var topicListener: TopicModel2.OnTopicClickListener? = null

    init {
        M(true)
        val topicModel = TopicModel2().apply {
            setOnTopicClickListener(object : TopicModel2.OnTopicClickListener {
                override fun onTopicClick(topic: String, topicId: Long, isOfficial: Boolean?) {
                    // topicListener is read at click time, so it can be assigned after
                    // construction.
                    topicListener?.onTopicClick(topic, topicId, isOfficial)
                }
            })
        }
        B(topicModel)
        B(TopicFeedItem())
    }
}
