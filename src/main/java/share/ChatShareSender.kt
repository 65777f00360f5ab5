package share

/** The chat module's entry for other pages under the name the chat requests page imports. */
typealias ChatShareSender = chat.ChatShareSender
