package partyevent

/** Asks the room to follow the user [uid] ([nickName]) tapped in it. */
class FollowUserEvent(val uid: Long, val nickName: String?)
