package partyevent

/** Closes the room's online user list. */
class DismissOnlineUserListEvent
