/*
 * Receives the outcome of a follow request started from a recommendation row. On success it sets
 * isFollow on the model, so a later rebind keeps FOLLOWING, and it clears the button tag so
 * further taps send nothing. API errors toast the server message, network failures toast a fixed
 * network-error string, and onFinish does nothing.
 */
package com.lorrenia.quasato.message.component.me

import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.message.holder.MessageButtonHolder
import com.lorrenia.quasato.message.model.me.RecommendPymkModel
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.quasato.user.model.FollowResponseBean
import network.ApiSubscriber

internal class RecommendPymkFollowCallback(
    private val holder: MessageButtonHolder,
    private val recommendModel: RecommendPymkModel
) : ApiSubscriber<FollowResponseBean>() {

    override fun onSuccess(model: FollowResponseBean) {
        holder.button.tag = null
        recommendModel.isFollow = true
        holder.setButtonState(MessageButtonHolder.ButtonState.FOLLOWING)
    }

    override fun onApiError(code: Int, message: String) {
        ToastUtils.showToast(message)
    }

    override fun onFinish() {
    }

    override fun onNetError(tr: Throwable) {
        ToastUtils.showToast(ResourceUtils.getString(R.string.network_error))
    }

}
