package chatevent

/** Chat messages were marked read: the unread counts shown outside the chat (the room menu's badge) are read again. */
class MessageReadEvent
