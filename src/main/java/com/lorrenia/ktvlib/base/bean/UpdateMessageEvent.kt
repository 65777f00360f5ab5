/*
 * Describes a range of message items by start position and count.
 */
package com.lorrenia.ktvlib.base.bean

data class UpdateMessageEvent(
    val positionStart: Int = 0,
    val itemCount: Int
)
