package com.lorrenia.imsdk.entity

/**
 * Whom a conversation is with: one user or a group. im.MissiveType and its twins are this type under
 * the names their importers use.
 */
enum class ChatTargetType(val code: Int) {
    SINGLE(1),
    GROUP(2);

    companion object {
        /** Any code but 2 is a single chat, as the conversation codes elsewhere read it. */
        @JvmStatic
        fun of(code: Int): ChatTargetType = if (code == GROUP.code) GROUP else SINGLE
    }
}
