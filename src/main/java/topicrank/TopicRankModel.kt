package topicrank

import com.lorrenia.quasato.general.base.PagedResponse
import com.lorrenia.quasato.general.bean.TopicModel

/** A page of the hot topics' rank from the API (ApiService.getTopicRank): the topics, best first, and the link to the next page. */
class TopicRankModel : PagedResponse<TopicModel>()
