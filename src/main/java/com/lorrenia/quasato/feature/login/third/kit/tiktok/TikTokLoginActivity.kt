/*
 * Handles the intent that opened this activity, or one delivered again later, by passing it to
 * DeepLinkHelper.handleIntent and then closing at once. Any exception from the handler is caught
 * and sent as an analytics event for this login step, with empty redirect and verifier fields.
 * Both entry points follow the same order: handle, log on failure, finish.
 */
package com.lorrenia.quasato.feature.login.third.kit.tiktok

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.lorrenia.quasato.feature.login.third.kit.DeepLinkHelper
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker

class TikTokLoginActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            DeepLinkHelper.handleIntent(intent)
        } catch (e: java.lang.Exception) {
            // When the exception has no message, e.message.toString() records the text "null".
            AnalyticsTracker.logEvent(
                "dev_app_tiktok_login",
                AnalyticsTracker.Params()
                    .put("error_msg", e.message.toString())
                    .put("redirect_url", "")
                    .put("codeVerifier", "")
                    .put("login_step", "tiktok_login_activity")
                    .put("platform", "android")
            )
        }
        // Runs whether or not handling succeeded, so the activity never stays on screen.
        finish()
    }

    @SuppressLint("MissingSuperCall")
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        try {
            // Uses the intent passed to this method, because getIntent() still returns the one the
            // activity was created with.
            DeepLinkHelper.handleIntent(intent)
        } catch (e: java.lang.Exception) {
            AnalyticsTracker.logEvent(
                "dev_app_tiktok_login",
                AnalyticsTracker.Params()
                    .put("error_msg", e.message.toString())
                    .put("redirect_url", "")
                    .put("codeVerifier", "")
                    .put("login_step", "tiktok_login_activity")
                    .put("platform", "android")
            )
        }
        finish()
    }
}
