package com.lorrenia.quasato.trend.mixfeed.fragment

import kotlinx.coroutines.CoroutineScope

// Coroutine body launched by feedDurationInsert.
internal fun MixFeedItemRecordBaseFragment<*, *>.feedDurationInsertAction(): suspend CoroutineScope.() -> Unit = {
    resetPlayState()
}
