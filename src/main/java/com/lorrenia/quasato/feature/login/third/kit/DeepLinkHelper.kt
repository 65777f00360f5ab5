package com.lorrenia.quasato.feature.login.third.kit

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.util.Base64
import java.security.MessageDigest
import java.security.SecureRandom

/**
 * TikTok sign-in through the browser: [login] opens TikTok's authorization page with a PKCE code
 * challenge, and the page's redirect comes back to TikTokLoginActivity, which hands it to
 * [handleIntent]. The login in progress gets the authorization code with its code verifier, or
 * the page's error; 500002 means the user cancelled.
 */
object DeepLinkHelper {

    interface Callback {
        fun onSuccess(authCode: String, codeVerifier: String)

        fun onError(errorCode: Int, errorMsg: String?)
    }

    private const val AUTHORIZE_URL = "https://www.tiktok.com/v2/auth/authorize/"
    private const val ERROR_CANCEL = 500002
    private const val ERROR_FAILED = 500001

    private var pending: Callback? = null
    private var codeVerifier: String? = null
    private var state: String? = null

    fun login(activity: Activity, callback: Callback) {
        val verifier = randomToken(32)
        val newState = randomToken(8)
        pending = callback
        codeVerifier = verifier
        state = newState
        val challenge = Base64.encodeToString(
            MessageDigest.getInstance("SHA-256").digest(verifier.toByteArray()),
            Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP
        )
        val page = Uri.parse(AUTHORIZE_URL).buildUpon()
            .appendQueryParameter("response_type", "code")
            .appendQueryParameter("scope", "user.info.basic")
            .appendQueryParameter("redirect_uri", "${activity.packageName}://tiktok/login")
            .appendQueryParameter("state", newState)
            .appendQueryParameter("code_challenge", challenge)
            .appendQueryParameter("code_challenge_method", "S256")
            .build()
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, page))
        } catch (e: ActivityNotFoundException) {
            finish(null, ERROR_FAILED, "no browser opens $page")
        }
    }

    /** Takes the authorization page's redirect; one that is not for the login in progress is ignored. */
    fun handleIntent(intent: Intent?) {
        val redirect = intent?.data ?: return
        if (pending == null || redirect.getQueryParameter("state") != state) return
        val code = redirect.getQueryParameter("code")
        if (!code.isNullOrEmpty()) {
            finish(code, 0, null)
        } else {
            val error = redirect.getQueryParameter("error")
            val errorCode = if (error == "access_denied") ERROR_CANCEL else ERROR_FAILED
            finish(null, errorCode, redirect.getQueryParameter("error_description") ?: error)
        }
    }

    /** Drops the login in progress without calling it back. */
    fun cancel() {
        pending = null
        codeVerifier = null
        state = null
    }

    private fun finish(code: String?, errorCode: Int, errorMsg: String?) {
        val callback = pending ?: return
        val verifier = codeVerifier ?: ""
        cancel()
        if (code != null) callback.onSuccess(code, verifier) else callback.onError(errorCode, errorMsg)
    }

    private fun randomToken(bytes: Int): String {
        val data = ByteArray(bytes).also { SecureRandom().nextBytes(it) }
        return Base64.encodeToString(data, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)
    }
}
