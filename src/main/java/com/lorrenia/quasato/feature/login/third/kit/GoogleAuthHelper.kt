package com.lorrenia.quasato.feature.login.third.kit

import android.app.Activity
import android.content.Intent
import com.lorrenia.quasato.user.model.ThirdPartyModel

/**
 * Google sign-in, a plain stand-in (a sign-in service is not rebuilt here): no Google account
 * login can be had on this host, so a login ends at once as a failure (500001).
 */
class GoogleAuthHelper {

    interface Callback {
        fun onSuccess(model: ThirdPartyModel.GoogleModel)
        fun onError(errorCode: Int, message: String?)
    }

    fun login(activity: Activity, callback: Callback) {
        callback.onError(500001, "Google sign-in is not available")
    }

    fun onActivityResult(requestCode: Int, data: Intent?, callback: Callback) {}
}
