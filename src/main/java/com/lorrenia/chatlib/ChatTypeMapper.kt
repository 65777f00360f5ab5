package com.lorrenia.chatlib

/** The IM store's conversation key builder under the name the chat presenter maps types by. */
typealias ChatTypeMapper = ConversationKeyBuilder
