/*
 * Keeps one lazily created Tab per tab index, each with its own LiveData, topics, next-page
 * callback and in-flight request, so the two tabs page independently. refresh and loadMore both
 * funnel into load, which maps the response's topics to TrendTopicComponent models on the main
 * thread and posts them. Only a refresh also resets the tab's topics and sets the shared header.
 * getPageData creates the tab if it is new, so a page can observe a tab before any load has run.
 */
package viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.lorrenia.quasato.api.ApiService
import com.lorrenia.quasato.core.mvvm.base.BaseViewModel
import com.lorrenia.quasato.core.network.model.PageData
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.trend.bean.TopicPopularResponseBean
import component.TrendTopicComponent
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import network.ServiceBuilder

/**
 * Pages the topic lists of TrendTopicActivity's tabs: tab 0 the recommended topics
 * (sm/topic/list), tab 1 the topics the user follows (sm/topic/user-focus-list). A refresh loads a
 * tab's first page, loadMore the page that the last one's callback names. Each page reaches
 * getPageData(tab); the first page's title and description reach getHeaderInfo().
 */
class TrendTopicViewModel : BaseViewModel() {

    private val api: ApiService by lazy { ServiceBuilder.Builder(App).create(ApiService::class.java) }

    private val headerInfo = MutableLiveData<Pair<String, String>>()
    /**
     * Keyed by tab index; any index gets a Tab, but refresh picks the follow list only for 1 and
     * the recommended list for every other index.
     */
    private val tabs = mutableMapOf<Int, Tab>()

    private class Tab {
        val pageData = MutableLiveData<PageData<List<TrendTopicComponent.Model>>>()
        val topics = mutableListOf<TrendTopicComponent.Model>()
        var next: String? = null
        var request: Disposable? = null
    }

    /**
     * getOrPut creates the Tab on the first call for an index, and every later call returns that
     * same one, so its LiveData stays the same object for observers.
     */
    private fun tab(index: Int) = tabs.getOrPut(index) { Tab() }

    fun getHeaderInfo(): LiveData<Pair<String, String>> = headerInfo

    fun getPageData(tab: Int): LiveData<PageData<List<TrendTopicComponent.Model>>> = tab(tab).pageData

    fun refresh(tab: Int) {
        val state = tab(tab)
        // Disposing the in-flight page first keeps a late older response from landing after the
        // new first page.
        state.request?.dispose()
        state.request = null
        load(state, if (tab == 1) api.userFocusList() else api.getTopicPopular(), true)
    }

    /** Does nothing while a page of the tab is loading or when its last page had no callback. */
    fun loadMore(tab: Int) {
        val state = tab(tab)
        val url = state.next
        if (state.request != null || url.isNullOrBlank()) return
        // Next pages of both tabs come from the same load-more call, fed the callback url the
        // tab's last page gave.
        load(state, api.getTopicPopularLoadMore(url), false)
    }

    private fun load(state: Tab, request: Observable<TopicPopularResponseBean>, refresh: Boolean) {
        state.request = request
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                state.request = null
                // Only a refresh sets the header, so the shared headerInfo follows whichever tab
                // refreshed last.
                if (refresh) {
                    state.topics.clear()
                    headerInfo.value = Pair(response.title.orEmpty(), response.description.orEmpty())
                }
                val page = response.topicList.orEmpty().map { topic ->
                    TrendTopicComponent.Model().apply {
                        topicId = topic.topicId
                        name = topic.name
                        postNum = topic.smPostNum
                        viewNum = topic.viewNum
                        coverUrl = topic.coverUrl
                        actionUrl = topic.actionUrl
                        description = topic.description
                        isOfficial = topic.isOfficial
                        updateMembers(topic.members)
                    }
                }
                // state.topics grows with every page while pageData carries just this page: with
                // 10 topics loaded and a page of 5 appended, topics holds 15 and the APPEND posts
                // 5.
                state.topics.addAll(page)
                state.next = response.callback
                state.pageData.value = PageData(
                    if (refresh) PageData.LoadType.REFRESH else PageData.LoadType.APPEND,
                    page, state.next, null
                )
            }, {
                // Clearing the request on failure lets loadMore try again with the same next url.
                state.request = null
                state.pageData.value = PageData<List<TrendTopicComponent.Model>>(PageData.LoadType.ERROR, null, null, null).throws(it)
            })
    }

    override fun onCleared() {
        tabs.values.forEach { it.request?.dispose() }
        super.onCleared()
    }
}
