/*
 * Passes the Kakao token callback to the listener's onTokenResult, with the token and error
 * unchanged and no checks of its own.
 */
package com.lorrenia.quasato.user.kit

import com.kakao.sdk.auth.model.OAuthToken

internal class KakaoTokenForwarder(private val listener: KakaoLoginHelper.KakaoLoginListener) : (OAuthToken?, Throwable?) -> Unit {

    private fun forwardResult(oAuthToken: OAuthToken?, throwable: Throwable?) {
        listener.onTokenResult(oAuthToken, throwable)
    }

    override fun invoke(oAuthToken: OAuthToken?, throwable: Throwable?) {
        forwardResult(oAuthToken, throwable)
    }
}
