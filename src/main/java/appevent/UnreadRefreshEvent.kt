package appevent

/** The chat's unread count should be read again (the room menu's drawer badge listens). */
class UnreadRefreshEvent
