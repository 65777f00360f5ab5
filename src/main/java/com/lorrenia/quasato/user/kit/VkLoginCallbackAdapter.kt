/*
 * Maps VK login callbacks to VkLoginHelper.VkLoginListener, turning a token into a
 * ThirdPartyModel.VkModel and error codes into errorType values; a null listener is skipped.
 */
package com.lorrenia.quasato.user.kit

import com.lorrenia.quasato.feature.login.third.AuthShadowActivity.AuthErrorType
import com.lorrenia.quasato.user.model.ThirdPartyModel
import tk0.a_2
import tk0.b_2

class VkLoginCallbackAdapter(private val listener: VkLoginHelper.VkLoginListener?) : b_2 {

    override fun a(error: Int) {
        // error code 1 is reported as a canceled login
        if (error == 1) {
            listener?.onError(AuthErrorType.CANCELED)
        } else {
            // Other codes pass through unchanged, so errorType may hold either an AuthErrorType
            // value or a raw VK code.
            listener?.onError(error)
        }
    }

    override fun b(token: a_2) {
        // The seven token values are passed in this exact order, which has to match the VkModel
        // constructor's parameter order.
        val vkModel = ThirdPartyModel.VkModel(token.h(),
                token.b(),
                token.g(),
                token.c(),
                token.d(),
                token.e(),
                token.f())

        listener?.onSuccess(vkModel)
    }
}
