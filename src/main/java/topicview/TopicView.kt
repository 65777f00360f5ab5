package topicview

import com.lorrenia.quasato.contentclassify.topic.detail.model.TopicDesc
import com.lorrenia.quasato.core.mvp.MvpView

/** The official topic's description page as its presenter (topicpresenter.TopicPresenter) drives it. */
interface TopicView : MvpView {
    fun showLoading()

    fun showTopicDesc(model: TopicDesc)

    /** [isApiError]: the server refused (true) or the request failed (false). */
    fun showError(message: String, isApiError: Boolean)

    fun showApplyLoading()

    fun onApplyFinished(success: Boolean)
}
