/*
 * Immutable @Keep data class pairing a nullable cover URL with a Rect.
 */
package com.lorrenia.livelib.event

import android.graphics.Rect
import androidx.annotation.Keep

@Keep
data class LiveSongAddAnimEvent(val coverUrl: String?, val rect: Rect)
