package com.lorrenia.quasato.trend.mixfeed

/** A mix feed card told when the screen that holds the feed resumes, pauses or stops. */
interface MixFeedCardHost {
    fun onHostResume() {}

    fun onHostPause() {}

    fun onHostStop() {}
}
