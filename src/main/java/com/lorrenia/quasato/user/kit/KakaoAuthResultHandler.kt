/*
 * Handles the callback of a Kakao authorization-code login. An error goes straight to the
 * listener. A received code is exchanged together with the codeVerifier given at construction, and
 * the token result is handed to a KakaoTokenForwarder.
 */
package com.lorrenia.quasato.user.kit

import com.kakao.sdk.common.model.ClientError
import com.kakao.sdk.common.model.ClientErrorCause
import com.lorrenia.quasato.feature.login.third.AuthShadowActivity.AuthErrorType

internal class KakaoAuthResultHandler(private val listener: KakaoLoginHelper.KakaoLoginListener, private val codeVerifier: String) : (String?, Throwable?) -> Unit {


    private fun handleResult(code: String?, throwable: Throwable?) {
        if (throwable != null) {
            // A ClientError matching ClientErrorCause.Cancelled is reported as
            // AuthErrorType.CANCELED converted to a string; every other error passes the code
            // argument as the error value.
            if (throwable is ClientError) {
                if (throwable.g() == ClientErrorCause.Cancelled) {
                    listener.onError(AuthErrorType.CANCELED.toString(), throwable)
                    return
                }
            }
            listener.onError(code, throwable)
            return
        }

        // exchange the authorization code for an access token
        val kakaoAuthApi = bb.a_2.d.a()
        // code!! throws if the callback arrives with neither a throwable nor a code.
        kakaoAuthApi.c(code!!, codeVerifier, KakaoTokenForwarder(listener))
    }

    override fun invoke(code: String?, throwable: Throwable?) {
        handleResult(code, throwable)
    }
}
