package com.lorrenia.ktvlib.chorus.bean

import com.google.gson.annotations.SerializedName
import com.lorrenia.quasato.online.smgateway.bean.UserInfo

/**
 * A notify of the chorus room's round that its gateway pushes (its JSON; the keys are guesses, no file names them).
 * No file of the first commit holds these; written from the chorus pages' reads.
 */
open class BaseChorusRoomNotify

/** The queued song's turn: its singer ([userId]) is asked to confirm singing it (the round is readying). */
class ChorusSingConfirmNotify(
    @SerializedName("user_id") val userId: Long = 0,
    @SerializedName("sing_id") val singId: Long = 0,
    @SerializedName("song_name") val songName: String = "",
    @SerializedName("user_info") val userInfo: UserInfo? = null
) : BaseChorusRoomNotify()

/** The confirmed song starts: its lead singer sings it, for [songDuration] ms. */
class ChorusSingStartNotify(
    @SerializedName("song_id") val songId: String = "",
    @SerializedName("lead_uid") val leadUid: Long = 0,
    @SerializedName("sing_id") val singId: Long = 0,
    @SerializedName("song_name") val songName: String? = null,
    @SerializedName("song_duration") val songDuration: Long = 0
) : BaseChorusRoomNotify()

/** A user joins the song's chorus. */
class ChorusSingJoinNotify(
    @SerializedName("user_id") val userId: Long = 0,
    @SerializedName("song_id") val songId: String = ""
) : BaseChorusRoomNotify()

/** A user leaves the song's chorus. */
class ChorusSingLeaveNotify(@SerializedName("user_id") val userId: Long = 0) : BaseChorusRoomNotify()

/** The song is stopped before its end. */
class ChorusSingStopNotify : BaseChorusRoomNotify()

/** The song has ended: the singers' scores are reckoned. */
class ChorusSingCalculationNotify : BaseChorusRoomNotify()

/** The lead singer changes (the old one left). */
class ChorusSingChangeLeaderNotify(
    @SerializedName("lead_uid") val leadUid: Long = 0,
    @SerializedName("chorus_user_list") val chorusUserList: List<Long> = emptyList()
) : BaseChorusRoomNotify()

/** The round's result: its level and singers. */
class ChorusSingResultNotify(
    @SerializedName("song_level") val songLevel: String = "",
    @SerializedName("leader_user_info") val leaderUserInfo: UserInfo? = null,
    @SerializedName("chorus_user_info") val chorusUserInfo: List<UserInfo>? = null
) : BaseChorusRoomNotify()
