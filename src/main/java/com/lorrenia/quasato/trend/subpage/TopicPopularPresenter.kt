/*
 * Pages through popular topics for a trend topic view. Each response carries a `callback` cursor:
 * a first load requests without it, and a load-more passes it back. Each topic entry is mapped to
 * a component model. A refresh replaces the kept list and a load-more appends to it; in both cases
 * the whole list is then pushed to the view.
 */
package com.lorrenia.quasato.trend.subpage

import app.core.MelodiApplication
import com.lorrenia.quasato.trend.bean.TopicPopularResponseBean
import netcallback.ResponseCallback
import rxkit.RxSchedulers
import component.TrendTopicComponent as TopicPopularItems

class TopicPopularPresenter : TrendTopicPresenter() {
    /**
     * Paging cursor from the last response; null or empty means there are no further pages.
     */
    private var callback: String? = null
    private var topics: MutableList<TopicPopularItems.Model> = mutableListOf()

    override fun hasMore(): Boolean {
        return !callback.isNullOrEmpty()
    }

    override fun loadData(loadMore: Boolean) {
        val observable = when {
            // A first load ignores any stored cursor; the load-more request sends it back so the
            // server can continue from there.
            !loadMore -> MelodiApplication.getApplicationComponent().apiClient.getApiService().getTopicPopular()
            else -> MelodiApplication.getApplicationComponent().apiClient.getApiService().getTopicPopularLoadMore(callback)
        }.compose(RxSchedulers.ioToMain()).subscribeWith(object : ResponseCallback<TopicPopularResponseBean>() {
            override fun onApiError(i: Int, msg: String?) {
                view?.showError(i, msg)
            }

            // Only a first load tells the view it has finished, so an append never ends its
            // refresh state.
            override fun onFinish() {
                if (!loadMore) {
                    view?.onFinish()
                }
            }

            override fun onNetError(tr: Throwable) {
                view?.showNetworkError()
            }

            override fun onSuccess(data: TopicPopularResponseBean) {
                // Stored even when null, so a response without a cursor makes hasMore() false from
                // then on.
                callback = data.callback
                data.topicList?.map {
                    TopicPopularItems.Model().apply {
                        topicId = it.topicId
                        name = it.name
                        postNum = it.smPostNum
                        viewNum = it.viewNum
                        coverUrl = it.coverUrl
                        actionUrl = it.actionUrl
                        description = it.description
                        isOfficial = it.isOfficial
                        updateMembers(it.members)
                    }
                }?.let {
                    // If topicList is null this block is skipped, and the view is shown the
                    // unchanged list.
                    if (!loadMore) {
                        topics = it.toMutableList()
                    } else {
                        topics.addAll(it)
                    }
                }

                view?.showTopicList(topics)
            }
        })
        // The disposable is kept only when non-null, so it is disposed with the presenter.
        if (observable != null) {
            addDisposable2(observable.disposable())
        }
    }
}
