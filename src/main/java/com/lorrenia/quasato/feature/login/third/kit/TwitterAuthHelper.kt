package com.lorrenia.quasato.feature.login.third.kit

import android.app.Activity
import android.content.Intent
import com.twitter.sdk.android.core.Callback
import com.twitter.sdk.android.core.TwitterException
import com.twitter.sdk.android.core.TwitterSession

/**
 * X (Twitter) sign-in, a plain stand-in (a sign-in service is not rebuilt here): no Twitter login
 * can be had on this host, so a login ends at once as a failure.
 */
class TwitterAuthHelper {

    fun login(activity: Activity, callback: Callback<TwitterSession>) {
        callback.failure(TwitterException("Twitter sign-in is not available"))
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}
}
