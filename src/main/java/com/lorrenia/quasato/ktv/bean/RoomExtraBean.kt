package com.lorrenia.quasato.ktv.bean

/** What a joined room carries besides its [RoomBean]: the modes and settings it has on. */
class RoomExtraBean {
    var room: RoomBean = RoomBean()
    var isMultiIntimacyMode: Boolean = false
    var isOpenChatSing: Boolean = false
    var isRoomModeSwitchSupport: Boolean = false
    var showFirstRecharge: Boolean = false
    var chorusSongsJoinFrameSecond: Int = 0
    var numberBombInfo: NumberBombInfo? = null

    /** The room's singing-king game: its settings, state and challenges. */
    var singingKingInfo: SingingKingInfo? = null

    /** A voice member who holds no seat is muted (the room's multi-mic mute setting). */
    var multiRoomMuteConfig: Boolean = false

    /** The least star level of a portrait pendant that the room shows, by scene ("seat", ...). */
    var pendantMinStars: Map<String, Int> = emptyMap()

    fun isPendantAllowed(scene: String, pendantStar: Int): Boolean = pendantStar >= (pendantMinStars[scene] ?: 0)
}
