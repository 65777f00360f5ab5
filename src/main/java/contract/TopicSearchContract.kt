package contract

import com.lorrenia.quasato.core.mvp.BasePresenter
import com.lorrenia.quasato.core.mvp.MvpView
import com.lorrenia.quasato.contentclassify.topic.search.component.SearchTopicComponent

/** Who is told of a topic picked on the topic search page (the page itself, from its lists). */
interface TopicSelectListener {
    fun onTopicChosen(topic: String, topicId: Long, isOfficial: Boolean?)
}

/** The topic search page: it hands the chosen topic back to its caller. */
interface TopicSearchView : MvpView {
    fun finishWithResult(topicName: String, topicId: Long, isOfficial: Boolean?)

    /** Told once the chosen topic is kept in the history. */
    fun searchTopic(topic: String, topicId: Long, isOfficial: Boolean?) = finishWithResult(topic, topicId, isOfficial)
}

/** Keeps a chosen topic, then tells the page. */
abstract class TopicSearchPresenter : BasePresenter<TopicSearchView>() {
    abstract fun saveTopic(topic: String, id: Long, isOfficial: Boolean?)

    fun chooseTopic(topic: String, id: Long, isOfficial: Boolean?) = saveTopic(topic, id, isOfficial)

    override fun getViewClass(): Class<*> = TopicSearchView::class.java
}

/** The topic search page's first list: recent, recommended and hot topics. */
interface RecommendTopicView : MvpView {
    fun showHotTopics(hotData: List<Any>)

    fun showRecentTopics(viewData: List<Any>)

    fun renderTopics(items: List<Any>) = showHotTopics(items)

    fun renderHistory(items: List<Any>) = showRecentTopics(items)
}

abstract class RecommendTopicPresenter : BasePresenter<RecommendTopicView>() {
    abstract fun loadData()

    override fun getViewClass(): Class<*> = RecommendTopicView::class.java
}

/** The topics that match what is typed. */
interface SearchTopicResultView : MvpView {
    fun showResults(model: List<SearchTopicComponent.TopicItem>)

    fun showError(code: Int, msg: String?)

    fun showNetworkError()

    fun renderSuggestions(items: List<SearchTopicComponent.TopicItem>) = showResults(items)

    /** No answer came (no network): the page says so. */
    fun showEmptyState() = showNetworkError()
}

abstract class SearchTopicResultPresenter : BasePresenter<SearchTopicResultView>() {
    abstract fun loadSuggestions(content: String)

    fun searchTopics(content: String) = loadSuggestions(content)

    override fun getViewClass(): Class<*> = SearchTopicResultView::class.java
}
