package imevent

/** The messages of the chat with [targetId] were cleared ([cleared] when it succeeded). */
class ClearMessageHistoryEvent(val targetId: String?, val cleared: Boolean)
