/*
 * Handles the reply to a follow request sent from a message row button. On success it clears the
 * button tag, sets isFollow and shows FOLLOWING. API errors toast the server message, and network
 * errors toast the shared R.string.OL text.
 */
package com.lorrenia.quasato.message.component.me

import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.message.holder.MessageButtonHolder
import com.lorrenia.quasato.message.model.me.SingleFollowAggregationModel
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.quasato.user.model.FollowResponseBean
import network.ApiSubscriber

/**
 * 处理 关注请求的数据返回
 *
 * @property holder MessageButtonHolder
 * @property model SingleFollowAggregationModel
 */
class FollowRequestCallback(
    val holder: MessageButtonHolder,
    val model: SingleFollowAggregationModel
) :
    ApiSubscriber<FollowResponseBean>() {

    override fun onSuccess(t: FollowResponseBean) {
        // A null tag makes SingleFollowAggregationComponent.onButtonClicked ignore further taps,
        // so no second request is sent.
        holder.button.tag = null
        // Later rebinds read isFollow, so the row stays in FOLLOWING after scrolling.
        model.isFollow = true
        holder.setButtonState(MessageButtonHolder.ButtonState.FOLLOWING)
    }

    override fun onApiError(code: Int, message: String) {
        ToastUtils.showToast(message)
    }

    override fun onFinish() {
    }

    override fun onNetError(e: Throwable) {
        ToastUtils.showToast(ResourceUtils.getString(R.string.OL))
    }
}
