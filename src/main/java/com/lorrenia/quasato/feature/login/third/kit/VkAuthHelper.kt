package com.lorrenia.quasato.feature.login.third.kit

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import com.lorrenia.quasato.user.model.ThirdPartyModel

/**
 * VK sign-in, a plain stand-in (a sign-in service is not rebuilt here): the login is handed to
 * the VK app, and the answer it sends back is read: its access token and user make the login,
 * a cancel is 500002 and anything else 500001.
 */
class VkAuthHelper {

    interface Callback {
        fun onSuccess(token: ThirdPartyModel.VkModel)
        fun onError(errorCode: Int)
    }

    fun login(activity: Activity) {
        try {
            activity.startActivityForResult(Intent(ACTION_AUTH).setPackage(VK_PACKAGE), REQUEST_CODE)
        } catch (e: ActivityNotFoundException) {
            activity.finish()
        }
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?, callback: Callback) {
        if (requestCode != REQUEST_CODE) return
        val token = data?.getStringExtra("access_token")
        when {
            resultCode == Activity.RESULT_CANCELED -> callback.onError(500002)
            token.isNullOrEmpty() -> callback.onError(500001)
            else -> callback.onSuccess(
                ThirdPartyModel.VkModel(
                    data.getStringExtra("user_id"), token, data.getStringExtra("secret"),
                    data.getStringExtra("email"), data.getStringExtra("phone"),
                    data.getStringExtra("phone_access_key"), data.getStringExtra("created")
                )
            )
        }
    }

    private companion object {
        const val VK_PACKAGE = "com.vkontakte.android"
        const val ACTION_AUTH = "com.vkontakte.android.action.SDK_AUTH"
        const val REQUEST_CODE = 282
    }
}
