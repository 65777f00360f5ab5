package roomevent

/** The live room's chat input is to address [uid] ([nickName]), picked from the user's menu. */
class ChatTargetEvent(val uid: Long, val nickName: String?)
