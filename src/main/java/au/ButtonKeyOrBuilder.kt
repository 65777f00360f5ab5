package au

import formatter.NicknameFormatter

/** The number bomb pages' text helpers under the name they import. */
object ButtonKeyOrBuilder {
    /** A nickname cut as game lines show it (NicknameFormatter). */
    @JvmStatic
    fun ellipsize(nickName: String): String = NicknameFormatter.format(nickName)

    /** The user's role in the room, as the number bomb's events report it: "owner" or "audience". */
    @JvmStatic
    fun toRoleString(roomId: Long): String =
        if (com.lorrenia.ktvlib.manage.KtvRoomManager.getBucketViewModel(roomId).isSelf()) "owner" else "audience"
}
