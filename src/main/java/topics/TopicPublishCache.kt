package topics

import com.lorrenia.quasato.general.bean.TopicModel

/** The topic that the next post goes to, kept from the topic page's post buttons until a login is cancelled. */
object TopicPublishCache {
    @JvmStatic
    var topic: TopicModel? = null
        private set

    @JvmStatic
    fun save(model: TopicModel) {
        topic = model
    }

    @JvmStatic
    fun clear() {
        topic = null
    }
}
