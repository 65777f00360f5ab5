/*
 * Saves a searched topic to the local history on an IO thread, then asks the view to run the
 * search on the main thread.
 */
package com.lorrenia.quasato.contentclassify.topic.search.presenter

import com.lorrenia.quasato.general.bean.SearchHistoryBean
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import network.NetworkCall
import topicsearch.TopicHistoryStore
import topicsearch.TopicSearchPresenter

class TopicHistorySavePresenter : TopicSearchPresenter() {
    override fun saveTopic(topic: String, id: Long, isOfficial: Boolean?) {
        // Blank topics skip the history write and search straight away.
        if (topic.isBlank()) {
            view?.searchTopic(topic, id, isOfficial)
            return
        }
        val historyResultObserver = object : NetworkCall<Unit>() {
            override fun onCompleted() {
                view?.searchTopic(topic, id, isOfficial)
            }

            override fun onNext(any: Unit) {
            }

            // A failed save still goes on to the search, so a history error never blocks it.
            override fun onError(e: Throwable?) {
                e?.message
                view?.searchTopic(topic, id, isOfficial)
            }
        }
        Observable.create<Unit> { emitter ->
            if (!emitter.isDisposed) {
                // isOfficial == true maps a null flag to false; the timestamp records when the
                // topic was saved.
                TopicHistoryStore.save(SearchHistoryBean(topic, System.currentTimeMillis(), isOfficial == true))
                emitter.onNext(Unit)
                emitter.onComplete()
            }
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(historyResultObserver)
        addDisposable(historyResultObserver.disposable)
    }
}
