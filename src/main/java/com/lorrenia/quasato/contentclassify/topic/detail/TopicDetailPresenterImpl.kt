/*
 * Every request goes through the application's ApiService, runs on the io-to-main schedulers and
 * reports through a ResponseCallback whose disposable is then passed to addDisposable. Detail
 * results reach the view as showTopicInfo or showError. Follow results only call setLoading on the
 * view.
 */
package com.lorrenia.quasato.contentclassify.topic.detail

import app.core.MelodiApplication
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import model.ContestResponse
import com.melodi.android.melodi.R
import netcallback.ResponseCallback
import rxkit.RxSchedulers

/**
 * The topic page's presenter: the topic with its tabs and extras from the API (the page's source,
 * if one was set, goes as the container id), and following or unfollowing it.
 */
class TopicDetailPresenterImpl(private val source: String?) : TopicDetailPresenter() {

    /**
     * Names the view interface this presenter drives.
     */
    override fun getViewClass(): Class<*> = TopicDetailView::class.java

    /**
     * Looked up through the application component on each use instead of being kept in a field.
     */
    private val api get() = MelodiApplication.getApplicationComponent().apiClient.getApiService()

    override fun loadTopicDetail(topicId: String, isNewVersion: Boolean) {
        view?.onLoadComplete()
        val callback = object : ResponseCallback<TopicDetailData>() {
                override fun onSuccess(data: TopicDetailData) {
                    view?.showTopicInfo(data)
                }

                override fun onApiError(code: Int, message: String?) {
                    // API errors pass the server's message, which may be null, flagged true.
                    // Network failures use the local network_error string, flagged false.
                    view?.showError(message, true)
                }

                override fun onNetError(tr: Throwable) {
                    view?.showError(ResourceUtils.getString(R.string.network_error), false)
                }

                override fun onFinish() {
                }
            }
        // The page source is the second argument and is null when none was set.
        api.getTopicDetail(topicId, source).compose(RxSchedulers.ioToMain()).subscribe(callback)
        // Taken after subscribe, so the request in flight is tracked with the presenter's other
        // subscriptions.
        addDisposable(callback.disposable)
    }

    /** The tabs come with the topic. */
    override fun loadTopicTabs(topicId: String) = loadTopicDetail(topicId, true)

    override fun followTopic(topicId: String, follow: Boolean) {
        // Sent as a plain map: topic_id and a boolean follow, true to follow and false to
        // unfollow.
        val body = mutableMapOf<String, Any>("topic_id" to topicId, "follow" to follow)
        val callback = object : ResponseCallback<ContestResponse>() {
                override fun onSuccess(data: ContestResponse) {
                    view?.setLoading(true)
                }

                override fun onApiError(code: Int, message: String?) {
                    view?.setLoading(false)
                }

                override fun onNetError(tr: Throwable) {
                    view?.setLoading(false)
                }

                override fun onFinish() {
                }
            }
        api.topicFollow(body).compose(RxSchedulers.ioToMain()).subscribe(callback)
        addDisposable(callback.disposable)
    }
}
