package com.lorrenia.quasato.feature.login.third.kit

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent

/**
 * Huawei ID sign-in, a plain stand-in (a sign-in service is not rebuilt here): the login is handed
 * to the Huawei ID app ([HuaweiLoginKit], offered only when it is installed), and its answer
 * comes back to the calling page's onActivityResult.
 */
class HuaweiAuthHelper {

    interface Callback

    fun login(activity: Activity) {
        try {
            activity.startActivityForResult(Intent(ACTION_SIGN_IN).setPackage(HuaweiLoginKit.PACKAGE_NAME), REQUEST_CODE)
        } catch (e: ActivityNotFoundException) {
            activity.finish()
        }
    }

    fun onActivityResult(requestCode: Int, data: Intent?, callback: Callback) {}

    private companion object {
        const val ACTION_SIGN_IN = "com.huawei.hms.account.signIn"
        const val REQUEST_CODE = 8888
    }
}
