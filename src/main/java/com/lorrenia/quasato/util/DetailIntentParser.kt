package com.lorrenia.quasato.util

import android.content.Intent

/** What the repost detail page was asked to do: play its video at once, and open a content link in its place. */
data class DetailIntentInfo(val autoPlayVideo: Boolean, val contentUrl: String?)

/** Reads the repost detail page's intent; a flag is given as a boolean extra or as the string "true" (a link's parameter). */
object DetailIntentParser {
    @JvmStatic
    fun parse(intent: Intent?): DetailIntentInfo = DetailIntentInfo(
        autoPlayVideo = flag(intent, "auto_play"),
        contentUrl = intent?.getStringExtra("content_url")
    )

    private fun flag(intent: Intent?, key: String): Boolean =
        intent?.getBooleanExtra(key, false) == true || intent?.getStringExtra(key) == "true"
}
