package com.lorrenia.quasato.feature.login.third.kit

import android.app.Activity
import com.kakao.sdk.auth.model.OAuthToken

/**
 * Kakao sign-in, a plain stand-in (a sign-in service is not rebuilt here): no Kakao login can be
 * had on this host, so a login ends at once as a failure (500001).
 */
class KakaoAuthHelper {

    interface Callback {
        fun onResult(token: OAuthToken?, tokenError: Throwable?)
        fun onFailure(errorCode: String?, error: Throwable?)
    }

    fun login(activity: Activity, callback: Callback) {
        callback.onFailure("500001", IllegalStateException("Kakao sign-in is not available"))
    }
}
