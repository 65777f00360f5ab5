package com.lorrenia.quasato.feature.login.third.kit

import android.app.Activity
import android.content.Intent
import com.lorrenia.quasato.user.model.ThirdPartyModel

/**
 * Facebook sign-in, a plain stand-in (a sign-in service is not rebuilt here): no Facebook login
 * can be had on this host, so a login ends at once as an error.
 */
class BucketViewModel {

    interface Callback {
        fun onSuccess(fb: ThirdPartyModel.FacebookModel)
        fun onError(errorMsg: String?)
        fun onCancel()
    }

    fun login(activity: Activity, callback: Callback) {
        callback.onError("Facebook sign-in is not available")
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}
}
