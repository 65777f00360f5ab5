package com.lorrenia.quasato.ktv.bean

/** What a joined room carries besides its [RoomBean]: the modes and settings it has on. */
class RoomExtraBean {
    var room: RoomBean = RoomBean()
    var isMultiIntimacyMode: Boolean = false
    var isOpenChatSing: Boolean = false
    var isRoomModeSwitchSupport: Boolean = false
    var isLeoRoomEnabled: Boolean = false
    var isLeoEventEnabled: Boolean = false
    var showFirstRecharge: Boolean = false

    /** The room's paid seat emoji entry (the seat menu shows its icon while the user is seated). */
    var seatEmojiBean: SeatEmojiBean? = null

    /** The room's seat and background skins (the mode pages apply them). */
    var ktvRoomSkinsBean: KtvRoomSkinsBean? = null

    /** A singer may sing on video in the room (the queue page's video mode switch shows). */
    var openVideoSupport: Boolean = false

    /** The watch-video room's host may search videos by words (the video picker takes more than links). */
    var videoSearchSupport: Boolean = false

    /** The room rewards a new user's welcome (the new-user invitation's welcome tip). */
    var isWelcomeRewardSupport: Boolean = false

    /** The room's star light (the gifts' value it gathered). */
    var starLight: Long = 0L

    /** The room's experience boost running now, if any. */
    var roomExpBuff: RoomExpBuff? = null
    var chorusSongsJoinFrameSecond: Int = 0

    /** How many songs a user may have in the chorus room's list (unset: 3). */
    var chorusSongNumberLimit: Int = 0

    /** The magic stage offers its chorus switch (a singer may sing the song's chorus). */
    var magicStageChorusSwitch: Boolean? = null

    /** Co-owner and admin roles are offered by invitation (the user accepts) rather than given at once. */
    var isKtvAddRoleInvite: Boolean = false
    var numberBombInfo: NumberBombInfo? = null

    /** The team fight's rules (title, the gold and the starlight fight's text), which the round's page shows. */
    var teamFightDetail: RoomTeamFightDetail? = null

    /** The room's singing-king game: its settings, state and challenges. */
    var singingKingInfo: SingingKingInfo? = null

    /** The room roles that manage its multi-player playlist. */
    var canManageMultiPlayerRoleList: List<Int>? = null

    /** A voice member who holds no seat is muted (the room's multi-mic mute setting). */
    var multiRoomMuteConfig: Boolean = false

    /** The room's owner locked the mics (the KTV page's sing check). */
    var isMicLocked: Boolean = false

    /** The least star level of a portrait pendant that the room shows, by scene ("seat", ...). */
    var pendantMinStars: Map<String, Int> = emptyMap()

    /** 1 while the room's announcement is shown to those entering it. */
    var activeAnnouncement: Int = 0

    /** How seats are taken: freely, or by an application the managers accept. */
    var applyJoinSeatConfig: ApplyJoinSeatConfig? = null

    /** The family activity the room is holding, if any. */
    var familyActivity: FamilyActivity? = null

    /** Where the user came into the room from, for the room's click logs. */
    var logExtras: RoomLogExtras? = null

    /** The room shows its turntable super winner's banner (the multi-voice room's turntable pendant stays). */
    var superWinnerBannerIsShow: Boolean = false

    /** The room's family: its menu shows the family chat button when [FamilyInfo.familyEntrance] is on. */
    var familyInfo: FamilyInfo? = null

    /** The room PK entrance's icon on the menu bar (none: the entrance is hidden). */
    var pkEntranceIcon: String? = null

    /** The room shows its PK entrance (the menu's and the play center's). */
    var showRoomPkEntrance: Boolean = false

    /** The room takes PK invitations sent by its admins, by its sub-owners (the PK setting notify changes them). */
    var acceptAdminPk: Boolean = false
    var acceptSubOwnerPk: Boolean = false

    /** The season PK's result animations (their links, and their files once downloaded). */
    var seasonPkAnim: KtvRoomPkAnimBean? = null

    /** The programme the room runs (its entrance floats on the room page), if any. */
    var program: RoomProgramBean? = null

    /** The room's cool stage rules page (its link), opened from the KTV stage's progress bars. */
    var coolStageH5Link: String? = null

    /** The room has a host's seat (the KTV page shows its seat row). */
    var hostSupport: Boolean = false

    fun isPendantAllowed(scene: String, pendantStar: Int): Boolean = pendantStar >= (pendantMinStars[scene] ?: 0)


    /** A family's activity in the room: a party ([type] 1) is joined by the family's members ([familyId]). */
    class FamilyActivity(var type: Int = 0, var familyId: String? = null) {
        fun isParty(): Boolean = type == 1

        fun isCanJoin(userFamilyId: String?): Boolean = !userFamilyId.isNullOrEmpty() && userFamilyId == familyId
    }

    /** The page and source the room was entered from, and the feed's bypass fields. */
    class FamilyInfo(var familyId: Long? = null, var familyEntrance: Boolean = false)

    class RoomLogExtras(
        var logRecord: com.lorrenia.quasato.core.log.model.LogRecordBean? = null,
        var logBypass: com.lorrenia.quasato.core.log.LogBypassBean? = null
    )
}
