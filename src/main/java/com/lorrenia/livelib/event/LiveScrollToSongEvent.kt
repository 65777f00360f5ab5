/*
 * Immutable data class carrying one song id, compared by value, kept by @Keep.
 */
package com.lorrenia.livelib.event

import androidx.annotation.Keep

@Keep
data class LiveScrollToSongEvent(val songId: String)
