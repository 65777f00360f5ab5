package com.lorrenia.quasato.push.util

import android.content.Intent
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker

/**
 * Tells the analytics of a page that a push opened: the page reads its source from its intent,
 * and its first pause after that is reported with the push's id.
 */
object PushReporter {

    private var pushId: String? = null

    /** The intent's "source" extra; a "push_id" extra marks the page as opened by that push. */
    @JvmStatic
    fun readSource(intent: Intent?): String? {
        pushId = intent?.getStringExtra("push_id")
        return intent?.getStringExtra("source")
    }

    @JvmStatic
    fun onPagePause() = reportPause()

    /** Reports the pause once per push-opened page; pages that no push opened report nothing. */
    @JvmStatic
    fun reportPause() {
        val id = pushId ?: return
        pushId = null
        AnalyticsTracker.track("push_page_pause", mapOf("push_id" to id))
    }
}
