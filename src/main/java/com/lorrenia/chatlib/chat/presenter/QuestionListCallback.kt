/*
 * Fetches a question list and passes it to the given ValueCallback only when the list is present
 * and non-empty. onFinish clears the presenter's questionListRequested flag. Errors show a toast
 * and never call the callback.
 */
package com.lorrenia.chatlib.chat.presenter

import android.webkit.ValueCallback
import com.lorrenia.chatlib.bean.ChatQuestionBean
import com.lorrenia.chatlib.bean.ChatQuestionResp
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.shared.resource.R
import network.ApiSubscriber

class QuestionListCallback(
        private val valueCallback: ValueCallback<MutableList<ChatQuestionBean>>,
        private val presenter: ChatPrivatePresenter) : ApiSubscriber<ChatQuestionResp>() {

    override fun onFinish() {
        presenter.questionListRequested = false
    }

    override fun onSuccess(model: ChatQuestionResp) {
        // The same list object is passed on, not a copy.
        model.items?.takeIf { it.isNotEmpty() }?.apply {
            valueCallback.onReceiveValue(this)
        }
    }

    override fun onApiError(code: Int, message: String) {
        ToastUtils.show(message)
    }

    override fun onNetError(tr: Throwable) {
        ToastUtils.show(ResourceUtils.getString(R.string.network_error))
    }
}
