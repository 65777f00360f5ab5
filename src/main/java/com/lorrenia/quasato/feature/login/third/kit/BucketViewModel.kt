package com.lorrenia.quasato.feature.login.third.kit

import android.app.Activity
import android.content.Intent
import com.lorrenia.quasato.user.model.ThirdPartyModel

/**
 * Facebook sign-in, a plain stand-in (a sign-in service is not rebuilt here): no Facebook login
 * can be had on this host, so a login ends at once as an error, unless a test has set [signedIn]: then
 * it ends at once with that account.
 */
class BucketViewModel {

    interface Callback {
        fun onSuccess(fb: ThirdPartyModel.FacebookModel)
        fun onError(errorMsg: String?)
        fun onCancel()
    }

    fun login(activity: Activity, callback: Callback) {
        signedIn?.let { return callback.onSuccess(it) }
        callback.onError("Facebook sign-in is not available")
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}

    companion object {
        /** The Facebook account a test has signed in; null: not signed in. */
        @JvmStatic
        var signedIn: ThirdPartyModel.FacebookModel? = null
    }
}
