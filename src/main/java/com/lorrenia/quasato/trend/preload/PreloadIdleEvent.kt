package com.lorrenia.quasato.trend.preload

/** Posted when the feed's cover loads have (nearly) finished. */
class PreloadIdleEvent
