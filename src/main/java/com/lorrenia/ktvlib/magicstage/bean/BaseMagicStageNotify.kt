package com.lorrenia.ktvlib.magicstage.bean

import com.google.gson.annotations.SerializedName
import com.lorrenia.quasato.online.smgateway.bean.SingScoreDetail
import com.lorrenia.quasato.online.smgateway.bean.UserInfo

/**
 * A notify of the magic stage's round that the room's gateway pushes (its JSON; the keys are guesses, no file names
 * them). No file of the first commit holds these; written from the magic stage pages' reads.
 */
open class BaseMagicStageNotify

/** The song whose turn it is asks its singer ([userId]) to confirm singing it. */
class MagicStageSingConfirmNotify(
    @SerializedName("user_id") val userId: Long = 0,
    @SerializedName("sing_id") val singId: Long = 0,
    @SerializedName("song_name") val songName: String? = null
) : BaseMagicStageNotify()

/** The song starts: its lead singer sings it, for [songDuration] ms, with the chorus singers. */
class MagicStageSingStartNotify(
    @SerializedName("song_id") val songId: String = "",
    @SerializedName("lead_uid") val leadUid: Long = 0,
    @SerializedName("sing_id") val singId: Long = 0,
    @SerializedName("song_name") val songName: String? = null,
    @SerializedName("song_duration") val songDuration: Long = 0,
    @SerializedName("lead_user_info") val leadUserInfo: UserInfo? = null,
    @SerializedName("chorus_list") val chorusList: List<UserInfo> = emptyList()
) : BaseMagicStageNotify()

/** A user picks a song to sing. */
class MagicStageSingJoinNotify(
    @SerializedName("user_id") val userId: Long = 0,
    @SerializedName("song_id") val songId: String = "",
    @SerializedName("user_info") val userInfo: UserInfo? = null
) : BaseMagicStageNotify()

/** A user gives up the song picked. */
class MagicStageSingLeaveNotify(@SerializedName("user_id") val userId: Long = 0) : BaseMagicStageNotify()

/** The song is stopped before its end. */
class MagicStageSingStopNotify : BaseMagicStageNotify()

/** The song has ended: the singers' scores are reckoned. */
class MagicStageSingCalculationNotify : BaseMagicStageNotify()

/** The lead singer changes (the old one left). */
class MagicStageSingChangeLeaderNotify(
    @SerializedName("lead_uid") val leadUid: Long = 0,
    @SerializedName("chorus_user_list") val chorusUserList: List<Long> = emptyList()
) : BaseMagicStageNotify()

/** The song's result: its score and level, its singers. */
class MagicStageSingResultNotify(
    @SerializedName("song_name") val songName: String? = null,
    @SerializedName("song_score") val songScore: Int = 0,
    @SerializedName("song_level") val songLevel: String? = null,
    @SerializedName("leader_user_info") val leaderUserInfo: UserInfo? = null,
    @SerializedName("chorus_user_info") val chorusUserInfo: List<UserInfo>? = null,
    @SerializedName("sing_score_detail") val singScoreDetail: SingScoreDetail? = null
) : BaseMagicStageNotify()

/** The stage's starlight grows by [incrStarlight] to [starlight]. */
class MagicStageStarlightNotify(
    @SerializedName("starlight") val starlight: Int = 0,
    @SerializedName("incr_starlight") val incrStarlight: Int = 0,
    @SerializedName("starlight_anim_level") val starlightAnimLevel: Int = 0
) : BaseMagicStageNotify()
