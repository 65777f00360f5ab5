/*
 * Pairs a user ID and a blocked state with a tag string.
 */
package com.lorrenia.quasato.user.model

data class BlockEvent(
        @JvmField var userID: String,
        @JvmField var isBlocked: Boolean,
        @JvmField var tag: String
)
