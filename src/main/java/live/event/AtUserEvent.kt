package live.event

/** The user [uid] ([nickName]) is to be @-mentioned in the live room's chat input. */
class AtUserEvent(val uid: Long, val nickName: String?)
