/*
 * Runs Twitter login through TwitterAuthClient, acting itself as the SDK callback and forwarding
 * success and failure to the callback given to login. login stores that callback before calling
 * authorize. The hosting Activity has to pass its onActivityResult values on so the client can
 * complete and call back here. A later login call replaces the stored callback.
 */
package com.lorrenia.quasato.user.kit

import android.app.Activity
import android.content.Intent
import com.twitter.sdk.android.core.Callback
import com.twitter.sdk.android.core.Result
import com.twitter.sdk.android.core.TwitterException
import com.twitter.sdk.android.core.TwitterSession
import com.twitter.sdk.android.core.identity.TwitterAuthClient
import com.lorrenia.quasato.core.toolkit.ScreenUtils2
import com.lorrenia.quasato.core.toolkit.showShort
import config.AppConfig
import app.prefs.AppPrefs

class TwitterLoginHelper : Callback<TwitterSession>() {

    private val authClient = TwitterAuthClient()
    private var callback: Callback<TwitterSession>? = null

    /**
     * The caller's callback runs first; in debug builds the session's fields are then shown in a
     * short message.
     */
    override fun success(result: Result<TwitterSession>?) {
        callback?.success(result)

        if (AppConfig.isDebug()) {
            val session = result?.data
            val msg = """
            session: ${session?.javaClass?.simpleName}
            userName: ${session?.userName}
            userId: ${session?.userId}
            id: ${session?.id}
            token: ${session?.authToken?.token}
            secret: ${session?.authToken?.secret}
            isExpired: ${session?.authToken?.isExpired}
        """.trimIndent()
            showShort(msg)
        }
    }

    override fun failure(e: TwitterException) {
        callback?.failure(e)
    }

    fun login(activity: Activity, callback: Callback<TwitterSession>) {
        this.callback = callback
        authClient.authorize(activity, this)
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        authClient.onActivityResult(requestCode, resultCode, data)
    }

    companion object TwitterLoginCompanion {
        /**
         * Returns false whenever the AppPrefs flag is set, without checking packages. Otherwise it
         * returns true if either the release or the beta Twitter package is installed.
         */
        fun isTwitterAppInstalled(): Boolean {
            if (AppPrefs.getBooleanFlag2()) {
                return false
            }
            return ScreenUtils2.isAppInstalled("com.twitter.android") || ScreenUtils2.isAppInstalled("com.twitter.android.beta")
        }
    }
}
