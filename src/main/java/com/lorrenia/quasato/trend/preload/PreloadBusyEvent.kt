package com.lorrenia.quasato.trend.preload

/** Posted when more than one cover of the feed is loading, so that other loads may wait. */
class PreloadBusyEvent
