package chatevent

/** Chat messages were updated: the unread counts shown outside the chat (the room menu's badge) are read again. */
class MessageUpdateEvent
