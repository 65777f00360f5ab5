/*
 * Receives the result of a follow request from a RecommendFacebookComponent row and updates that
 * row's button. Errors only show a toast and leave the button tag in place, so the user can tap
 * again.
 */
package com.lorrenia.quasato.message.component.me

import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.message.holder.MessageButtonHolder
import com.lorrenia.quasato.message.model.me.RecommendFacebookModel
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.quasato.user.model.FollowResponseBean
import api.ApiSubscriber

/**
 * @Description : 关注回调
 */
class RecommendFacebookFollowCallback(private val holder: MessageButtonHolder, private val model: RecommendFacebookModel) : ApiSubscriber<FollowResponseBean>() {
    override fun onNetError(e: Throwable) {
        ToastUtils.show(ResourceUtils.getString(R.string.network_error))
    }

    override fun onApiError(code: Int, message: String) {
        ToastUtils.show(message)
    }

    override fun onSuccess(response: FollowResponseBean) {
        holder.button.tag = null
        // Setting isFollow keeps the row in FOLLOWING state when the holder is bound again.
        model.isFollow = true
        holder.setButtonState(MessageButtonHolder.ButtonState.FOLLOWING)
    }

    override fun onFinish() {
    }
}
