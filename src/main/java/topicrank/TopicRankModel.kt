package topicrank

import com.lorrenia.quasato.general.bean.TopicModel
import he.c_2

/**
 * The topic rank from the API (ApiService.getTopicRank): the topics recommended to the user and
 * the hot topics, best first, and the link to the hot topics' next page.
 */
class TopicRankModel {
    @c_2("recommend_topics")
    val recommendTopics: List<TopicModel>? = null

    @c_2("hot_topics")
    val hotTopics: List<TopicModel>? = null

    @c_2("callback")
    val callback: String? = null
}
