package liveevent

/** Asks the live room to reload its chat (a chat notify's refresh button). */
class LiveChatRefreshEvent
