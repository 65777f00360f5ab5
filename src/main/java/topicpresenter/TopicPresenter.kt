/*
 * Drives the topic screen's two network calls: applying to manage the topic and loading its
 * description. Both use the "id" extra of the presenter's intent. Each builds a ResponseCallback,
 * subscribes it to an API observable through RxSchedulers.applySchedulers, and registers its
 * disposable with addDisposable. Every view call is a safe call, so it is skipped while the view
 * is null.
 */
package topicpresenter

import app.core.MelodiApplication as MainApplication
import com.melodi.android.melodi.R
import com.lorrenia.quasato.bean.ApplyTopicManagerRequest
import com.lorrenia.quasato.contentclassify.topic.detail.model.TopicDesc
import com.lorrenia.quasato.core.mvp.BasePresenter
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.showShort
import com.lorrenia.quasato.core.toolkit.showShortRes
import topicview.TopicView
import rxutil.RxSchedulers
import apimodel.ContestResponse
import apicallback.ResponseCallback

class TopicPresenter : BasePresenter<TopicView>() {

    fun applyTopicManager() {
        this.view?.showApplyLoading()

        // Errors are shown only as toasts. onFinish tells the view whether the call succeeded,
        // using the callback's own success flag.
        val callback = object : ResponseCallback<ContestResponse>() {
            override fun onSuccess(model: ContestResponse) {
            }

            override fun onError(code: Int, message: String?) {
                // The server message is shown when present; otherwise the generic unknown-error
                // text is used.
                showShort(message ?: ResourceUtils.getString(R.string.tip_unknown_error))
            }

            override fun onFinish() {
                this@TopicPresenter.view?.onApplyFinished(this.success)
            }

            override fun onException(tr: Throwable) {
                showShortRes(R.string.network_error_tips)
            }

        }

        // A missing intent or extra gives a null id, which goes into the request unchanged.
        val topicId = intent?.getStringExtra("id")

        MainApplication.getWorkConfiguration().getApiClient().getApiService().applyManager(ApplyTopicManagerRequest(topicId))
            .compose(RxSchedulers.applySchedulers()).subscribe(callback)
        addDisposable(callback.getDisposable())
    }

    fun loadTopicDesc() {

        this.view?.showLoading()

        val callback = object : ResponseCallback<TopicDesc>() {
            override fun onSuccess(model: TopicDesc) {
                this@TopicPresenter.view?.showTopicDesc(model)
            }

            // Ignores the code and message. It always shows the unknown-error text and passes
            // true, unlike the false that exceptions pass.
            override fun onError(code: Int, message: String?) {
                this@TopicPresenter.view?.showError(ResourceUtils.getString(R.string.tip_unknown_error), true)
                showShortRes(R.string.tip_unknown_error)
            }

            override fun onFinish() {

            }

            // Network-level failures show the network tip in both the view and a toast.
            override fun onException(tr: Throwable) {
                this@TopicPresenter.view?.showError(ResourceUtils.getString(R.string.network_error_tips), false)
                showShortRes(R.string.network_error_tips)
            }
        }

        val topicId = intent?.getStringExtra("id")

        MainApplication.getWorkConfiguration().getApiClient().getApiService().getTopicDesc(topicId).compose(RxSchedulers.applySchedulers())
            .subscribe(callback)
        addDisposable(callback.getDisposable())
    }

    override fun getViewClass(): Class<TopicView> {
        return TopicView::class.java
    }

}
