package topicrank

import api.ApiClient
import com.lorrenia.quasato.contentclassify.topic.rank.TopicRankComponent
import com.lorrenia.quasato.general.base.PageDataSource
import com.lorrenia.quasato.general.base.PagePresenter
import com.lorrenia.quasato.general.base.PageView
import com.lorrenia.quasato.general.base.PagedResponse
import com.lorrenia.quasato.general.bean.TopicModel
import io.reactivex.Observable

/**
 * The hot topics' rank, page by page: the first page from the rank API, each next one from the
 * link the page before gave; the rank lists the answer's hot topics. Each topic is shown as a rank row that opens the topic.
 */
class TopicRankPresenter : PagePresenter<TopicModel, PageView>(TopicRankSource(), { topic ->
    TopicRankComponent.RankTopic().apply {
        topicId = topic.topicId
        topicName = topic.name
        heat = topic.hotNum
        cover = topic.image
        deeplink = topic.actionUrl
    }
}) {

    private class TopicRankSource : PageDataSource<TopicModel> {
        override fun loadData(isFirst: Boolean, url: String?, vararg args: Any): Observable<PagedResponse<TopicModel>> {
            val api = ApiClient.get().getApiService()
            val page = if (isFirst || url.isNullOrEmpty()) api.getTopicRank(null) else api.loadMoreTopicRank(url)
            return page.map { rank ->
                PagedResponse<TopicModel>().apply {
                    items = rank.hotTopics
                    callback = rank.callback
                }
            }
        }
    }
}
