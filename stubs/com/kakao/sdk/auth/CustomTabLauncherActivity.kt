// Stand-in for the Kakao SDK's CustomTabLauncherActivity (the Kakao SDK is not served by Maven
// Central). It opens the Kakao authorization page in the browser and, when the page redirects back
// to the app (the redirect reaches this activity through the manifest), hands the authorization
// code, or the page's error, to the ResultReceiver that started the login.
package com.kakao.sdk.auth

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.ResultReceiver

open class CustomTabLauncherActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val redirect = intent?.data
        if (redirect != null) {
            deliver(redirect)
            return
        }
        val page = intent?.getStringExtra(KEY_FULL_URI)
        if (page == null) {
            finish()
            return
        }
        pendingReceiver = intent.getParcelableExtra(KEY_RESULT_RECEIVER)
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(page)))
        } catch (e: ActivityNotFoundException) {
            send(Activity.RESULT_CANCELED, null, "no browser opens $page")
            finish()
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        intent.data?.let { deliver(it) }
    }

    private fun deliver(redirect: Uri) {
        val code = redirect.getQueryParameter("code")
        if (code != null) {
            send(Activity.RESULT_OK, code, null)
        } else {
            send(Activity.RESULT_CANCELED, null, redirect.getQueryParameter("error") ?: "no code in $redirect")
        }
        finish()
    }

    private fun send(resultCode: Int, code: String?, error: String?) {
        val receiver = pendingReceiver ?: return
        pendingReceiver = null
        receiver.send(resultCode, Bundle().apply {
            putString(KEY_CODE, code)
            putString(KEY_ERROR, error)
        })
    }

    companion object {
        const val KEY_FULL_URI = "key.full_uri"
        const val KEY_RESULT_RECEIVER = "key.result_receiver"
        const val KEY_CODE = "key.code"
        const val KEY_ERROR = "key.error"

        /** The receiver of the login in progress: the redirect comes to a new instance. */
        private var pendingReceiver: ResultReceiver? = null
    }
}
