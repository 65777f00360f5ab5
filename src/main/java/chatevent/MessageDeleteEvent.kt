package chatevent

/** Chat messages were deleted: the unread counts shown outside the chat (the room menu's badge) are read again. */
class MessageDeleteEvent
