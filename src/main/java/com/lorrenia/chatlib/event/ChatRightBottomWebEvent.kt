/*
 * Event wrapping an optional ChatRightBottomWebInfo, kept by @Keep against code shrinking.
 */
package com.lorrenia.chatlib.event

import androidx.annotation.Keep

import com.lorrenia.chatlib.chat.model.ChatRightBottomWebInfo

@Keep
data class ChatRightBottomWebEvent(val content: ChatRightBottomWebInfo?)
