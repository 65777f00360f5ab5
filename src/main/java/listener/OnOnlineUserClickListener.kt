package listener

/** The online user list's row tap: the room info bar's actions. */
typealias OnOnlineUserClickListener = callback.RoomInfoActions
