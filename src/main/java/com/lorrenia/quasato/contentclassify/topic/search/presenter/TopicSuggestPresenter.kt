/*
 * Fetches topic suggestions for typed text and turns them into topic items that carry the text for
 * highlighting. The request runs on an IO thread and its results arrive on the main thread.
 * Success renders the list, a server error shows the code and message, and a failure shows the
 * empty state.
 */
package com.lorrenia.quasato.contentclassify.topic.search.presenter

import app.core.MelodiApplication as QuasaToApplication
import callback.ResponseCallback
import com.lorrenia.quasato.detail.TopicModel
import app.api.ApiClient
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import com.lorrenia.quasato.contentclassify.topic.search.component.SearchTopicComponent as TopicModel2
import topicsearch.SearchTopicResultPresenter

class TopicSuggestPresenter : SearchTopicResultPresenter() {
    private val httpClient: ApiClient = QuasaToApplication.applicationComponent.httpClient

    override fun loadSuggestions(content: String) {
        val suggestionCallback = object : ResponseCallback<List<TopicModel2.TopicItem>>() {
            override fun onSuccess(model: List<TopicModel2.TopicItem>) {
                view?.renderSuggestions(model)
            }

            override fun onError(code: Int, message: String?) {
                view?.showError(code, message)
            }

            override fun onFailure(tr: Throwable) {
                view?.showEmptyState()
            }

            override fun onRetry() {
            }
        }
        httpClient.apiService.getSuggestTopic(content).map { buildSuggestItems(it, content) }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribeWith(suggestionCallback)
        addDisposable(suggestionCallback.disposable)
    }

    /**
     * Entries with a null or blank name are dropped, and every kept item carries the typed text as
     * its match keyword. For input "ca" and names [cat, null, " "], only cat is returned, tagged
     * with "ca".
     */
    private fun buildSuggestItems(data: List<TopicModel>, highLightContent: String): List<TopicModel2.TopicItem> {
        val topicItems = mutableListOf<TopicModel2.TopicItem>()
        for (model in data) {
            model.name?.let {
                if (it.isNotBlank()) {
                    topicItems.add(TopicModel2.TopicItem(id = hashCode().toLong(), name = it, matchKeyword = highLightContent, false, isOfficial = model.isOfficial))
                }
            }
        }
        return topicItems
    }
}
