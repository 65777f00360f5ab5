/*
 * Connects a Facebook account through a new BucketViewModel sign-in on each call. Success passes
 * its token on as a FacebookConnectModel, while error and cancel both become onFailure, so the
 * callback cannot tell them apart. The one shared instance keeps the callback.
 */
package account

import android.app.Activity
import androidx.fragment.app.Fragment
import com.lorrenia.quasato.feature.login.third.kit.BucketViewModel
import com.lorrenia.quasato.user.connect.bean.FacebookConnectModel
import com.lorrenia.quasato.user.model.ThirdPartyModel
import thirdparty.ThirdPartyEvents

/** Connects the user's Facebook account through the Facebook sign-in and tells the callback set how it ended. */
class AccountComponent private constructor() {
    /**
     * Read when the sign-in answers, not when it starts; while it is null, results are dropped.
     */
    private var callback: ThirdPartyEvents.Callback? = null

    fun setCallback(callback: ThirdPartyEvents.Callback?) {
        this.callback = callback
    }

    fun connectFacebook(fragment: Fragment) = connectFacebook(fragment.activity)

    fun connectFacebook(activity: Activity?) {
        // Without an activity, as with a detached fragment, no sign-in starts and the callback
        // hears nothing.
        activity ?: return
        BucketViewModel().login(activity, object : BucketViewModel.Callback {
            override fun onSuccess(fb: ThirdPartyModel.FacebookModel) {
                callback?.onSuccess(FacebookConnectModel(fb.token))
            }

            override fun onError(errorMsg: String?) {
                // The error message is dropped.
                callback?.onFailure()
            }

            override fun onCancel() {
                callback?.onFailure()
            }
        })
    }

    /** Hands a sign-in page's result to the Facebook sign-in. */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: android.content.Intent?) =
        BucketViewModel().onActivityResult(requestCode, resultCode, data)

    companion object {
        private val instance = AccountComponent()

        @JvmStatic
        fun getInstance(): AccountComponent = instance
    }
}
