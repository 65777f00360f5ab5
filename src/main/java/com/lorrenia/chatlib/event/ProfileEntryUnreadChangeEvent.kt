/*
 * Event carrying a nullable string content, kept by @Keep against code shrinking.
 */
package com.lorrenia.chatlib.event

import androidx.annotation.Keep

@Keep
data class ProfileEntryUnreadChangeEvent(val content: String?)
