/*
 * Builds the list items for the topic search home screen. Recommended and hot topics come from the
 * topic-rank request, and recent searches come from the local history store. Each source becomes a
 * flat list of header and topic items, with a header inserted only when its section has entries.
 * The list is passed to the view on the main thread. loadData only starts the rank request.
 */
package com.lorrenia.quasato.contentclassify.topic.search.presenter

import app.core.MelodiApplication as QuasaToApplication
import callback.ResponseCallback
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.general.bean.SearchHistoryBean
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import network.NetworkCall
import network.RxSchedulers
import com.lorrenia.quasato.contentclassify.topic.search.component.SearchTopicCategoryComponent as TopicHeaderComponent
import com.lorrenia.quasato.contentclassify.topic.search.component.SearchTopicComponent as TopicModel2
import topicrank.TopicRankData
import topicsearch.RecommendTopicPresenter
import topicsearch.TopicHistoryStore

class TopicSearchHomePresenter : RecommendTopicPresenter() {

    /**
     * Read lazily on first use; a missing extra becomes an empty string, which makes the rank
     * request's flag false.
     */
    private val fromSource by lazy {
        intent.getStringExtra("from") ?: ""
    }

    /**
     * An empty history yields an empty list, so no header appears. Otherwise the list is one
     * header followed by one item per entry in store order, with a null name shown as an empty
     * string.
     */
    private fun buildHistoryItems(searchHistoryList: List<SearchHistoryBean>): List<Any> {
        val historyItems = mutableListOf<Any>()
        if (searchHistoryList.isNotEmpty()) {
            historyItems.add(
                TopicHeaderComponent.TopicHeaderItem(
                    hashCode().toLong(),
                    ResourceUtils.getString(R.string.recent_topic)
                )
            )
            searchHistoryList.forEach {
                historyItems.add(
                    TopicModel2.TopicItem(
                        id = hashCode().toLong(),
                        name = it.name ?: "", isOfficial = it.isOfficial
                    )
                )
            }
        }
        return historyItems
    }

    private fun buildTopicItems(model: TopicRankData): List<Any> {
        val recommendItems = mutableListOf<Any>()
        // A null list adds nothing, and an empty one adds no header.
        if (model.recommendTopics != null) {
            if (model.recommendTopics.isNotEmpty()) {
                recommendItems.add(
                    TopicHeaderComponent.TopicHeaderItem(
                        hashCode().toLong(),
                        ResourceUtils.getString(R.string.recommend_topics)
                    )
                )
            }
            // The index counts every recommended topic, including skipped ones, so only the first
            // entry in the response can be marked top, and no item is marked top if that entry's
            // name is blank. For example, names [blank, A, B] give items A and B, neither marked
            // top.
            model.recommendTopics.forEachIndexed { index, topicModel ->
                if (!topicModel.name.isNullOrBlank()) {
                    recommendItems.add(
                        if (index == 0) {
                            TopicModel2.TopicItem(
                                id = hashCode().toLong(),
                                name = topicModel.name!!,
                                matchKeyword = null,
                                false,
                                top = true,
                                isOfficial = topicModel.isOfficial
                            )
                        } else {
                            TopicModel2.TopicItem(
                                id = hashCode().toLong(),
                                name = topicModel.name!!,
                                isOfficial = topicModel.isOfficial
                            )
                        }
                    )
                }
            }
        }
        // Hot topics follow the recommended section; entries with blank names are dropped and none
        // is marked top.
        if (model.hotTopics != null) {
            if (model.hotTopics.isNotEmpty()) {
                recommendItems.add(
                    TopicHeaderComponent.TopicHeaderItem(
                        hashCode().toLong(),
                        ResourceUtils.getString(R.string.hot_topic)
                    )
                )
            }
            model.hotTopics.forEach { topicModel ->
                if (!topicModel.name.isNullOrBlank()) {
                    recommendItems.add(
                        TopicModel2.TopicItem(
                            id = hashCode().toLong(),
                            name = topicModel.name!!,
                            isOfficial = topicModel.isOfficial
                        )
                    )
                }
            }
        }
        return recommendItems
    }

    private fun loadHistory() {
        val historyResultObserver = object : NetworkCall<List<Any>>() {
            override fun onCompleted() {}
            override fun onNext(viewData: List<Any>) {
                view?.renderHistory(viewData)
            }

            override fun onError(e: Throwable?) {
            }
        }
        // Reads the store and builds the items on an IO thread, then delivers them to
        // renderHistory on the main thread; errors are ignored.
        Observable.create<List<SearchHistoryBean>> { emitter ->
            if (!emitter.isDisposed) {
                emitter.onNext(TopicHistoryStore.getHistory())
                emitter.onComplete()
            }
        }.map { buildHistoryItems(it) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(historyResultObserver)
        addDisposable(historyResultObserver.disposable)
    }

    private fun loadTopicRank() {
        // Errors and failures leave the view untouched; only a successful response reaches
        // renderTopics.
        val callResponse = object : ResponseCallback<List<Any>>() {
            override fun onSuccess(model: List<Any>) {
                view?.renderTopics(model)
            }

            override fun onError(code: Int, message: String?) {
            }

            override fun onFailure(tr: Throwable) {
            }

            override fun onRetry() {
                loadHistory()
            }
        }
        // Only the exact source value "from_picasso" sets the request flag.
        val fetchFromPicasso = fromSource == "from_picasso"
        QuasaToApplication.applicationComponent.httpClient.apiService.getTopicRank(fetchFromPicasso)
            .map { buildTopicItems(it) }
            .compose(RxSchedulers.applySchedulers())
            .subscribe(callResponse)
        addDisposable(callResponse.disposable)
    }

    override fun loadData() {
        loadTopicRank()
    }

}
