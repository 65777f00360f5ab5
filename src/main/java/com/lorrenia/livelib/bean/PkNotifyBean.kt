/*
 * Carries one PK notify parsed by Gson from the gateway's JSON, keyed by the @SerializedName
 * names, and moved through Parcels by @Parcelize, which writes every constructor property. A
 * notify is either parsed as it arrives or filled from a PK status reply by transformerPkStatus,
 * which changes it in place. copyPkNotifyBean passes every field to a new instance, with the two
 * user infos as the same objects. Fields default to 0, empty or null, so any field a step does not
 * send keeps its default.
 */
package com.lorrenia.livelib.bean

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.online.smgateway.bean.response.GetPkStatusRes
import kotlinx.parcelize.Parcelize

/**
 * A live PK notify from the gateway: [type] says which step of the PK it reports (request, start,
 * end, cancel, random match, ...), the other fields that step's data. Both sides are named by the
 * inviter ("invite") and the invited ("beinvite").
 */
@Parcelize
class PkNotifyBean(
    var type: Int = 0,
    @SerializedName("pk_id") var pkId: String = "",
    @SerializedName("pk_type") var pkType: Int = 0,
    @SerializedName("request_user_id") var requestUserId: Long = 0L,
    @SerializedName("invite_user_id") var inviteUserId: Long = 0L,
    @SerializedName("invite_live_id") var inviteLiveId: Long = 0L,
    @SerializedName("invite_user_info") var inviteUserInfo: UserInfo? = null,
    @SerializedName("invite_user_state") var inviteUserState: Int = 0,
    @SerializedName("beinvite_user_id") var beinviteUserId: Long = 0L,
    @SerializedName("beinvite_live_id") var beinviteLiveId: Long = 0L,
    @SerializedName("beinvite_user_info") var beinviteUserInfo: UserInfo? = null,
    @SerializedName("beinvite_user_state") var beinviteUserState: Int = 0,
    @SerializedName("stream_token_info") var streamTokenInfo: String? = null,
    @SerializedName("add_gift_star") var addGiftStar: Long = 0L,
    @SerializedName("gift_receiver_uid") var giftReceiverUid: Long = 0L,
    @SerializedName("invite_stars") var inviteuUserStars: Long = 0L,
    @SerializedName("beinvite_stars") var beinviteUserStars: Long = 0L,
    @SerializedName("rank_data") var topRankData: String? = null,
    @SerializedName("division_data") var divisionData: String? = null,
    @SerializedName("win_uid") var winUid: Long = 0L,
    @SerializedName("is_tie") var isTie: Boolean = false,
    @SerializedName("stop_type") var stopType: Int = 0,
    @SerializedName("auto_pk_again") var autoPkAgain: Boolean? = null,
    @SerializedName("response_again") var responseAgain: String? = null,
    @SerializedName("sticker_status") var stickerStatus: Boolean = false,
    @SerializedName("error_code") var errorCode: Int = 0,
    @SerializedName("err_point") var errPoint: String? = null,
    @SerializedName("pk_status") var pkStatus: String? = null,
    @SerializedName("sticker_data") var stickerData: String? = null,
    @SerializedName("end_data") var endData: String? = null,
    @SerializedName("current_time") var currentTime: Long = 0L,
    @SerializedName("punish_time") var punishTime: Long = 0L,
    @SerializedName("stop_time") var stopTime: Long = 0L
) : Parcelable {

    /** One side's gift rank in a PK, by its live room. */
    @Parcelize
    class TopRank(@SerializedName("live_id") var liveId: Long = 0L) : Parcelable

    /** A copy that the receiver may keep or change apart from this notify. */
    fun copyPkNotifyBean(): PkNotifyBean = PkNotifyBean(
        type, pkId, pkType, requestUserId, inviteUserId, inviteLiveId, inviteUserInfo, inviteUserState,
        beinviteUserId, beinviteLiveId, beinviteUserInfo, beinviteUserState, streamTokenInfo, addGiftStar,
        giftReceiverUid, inviteuUserStars, beinviteUserStars, topRankData, divisionData, winUid, isTie, stopType,
        autoPkAgain, responseAgain, stickerStatus, errorCode, errPoint, pkStatus, stickerData, endData, currentTime,
        punishTime, stopTime
    )

    /** Fills this notify from a PK status reply (a viewer joining a room during a PK). */
    fun transformerPkStatus(status: GetPkStatusRes): PkNotifyBean {
        // Overwrites this notify in place. Fields with no counterpart in the status keep their
        // earlier values: type, requestUserId, both user states, streamTokenInfo, addGiftStar,
        // giftReceiverUid, autoPkAgain, responseAgain, errorCode, errPoint and endData.
        pkId = status.pk_id
        pkType = status.pk_type
        inviteLiveId = status.invite_live_id
        inviteUserInfo = status.invite_user_info
        // The inviter id comes from the user info, not from its own field, so a status without
        // invite_user_info sets it to 0 rather than keeping the old id.
        inviteUserId = status.invite_user_info?.uid ?: 0L
        beinviteLiveId = status.beinvite_live_id
        beinviteUserInfo = status.beinvite_user_info
        // The same rule applies to the invited side: no user info means an id of 0.
        beinviteUserId = status.beinvite_user_info?.uid ?: 0L
        // The status reports each side's starlight, which is stored in the stars fields.
        inviteuUserStars = status.invite_starlight
        beinviteUserStars = status.beinvite_starlight
        // Rank, division, sticker and end data stay raw strings; nothing in this class parses
        // them.
        topRankData = status.rank_data
        divisionData = status.divisionData
        winUid = status.win_uid
        isTie = status.isTie
        stopType = status.stopType
        stickerStatus = status.stickerStatus
        pkStatus = status.pk_status
        stickerData = status.stickerData
        // The three times are copied as given, with no change of units.
        currentTime = status.current_time
        punishTime = status.punish_time
        stopTime = status.stop_time
        // Returning this lets a caller build and fill a notify in one expression, as in
        // PkNotifyBean().transformerPkStatus(status).
        return this
    }

    // Only the step, the PK ids and errorCode are printed; user infos, the stream token and the
    // data strings are left out.
    override fun toString(): String =
        "PkNotifyBean(type=$type, pkId=$pkId, pkType=$pkType, invite=$inviteUserId/$inviteLiveId, " +
            "beinvite=$beinviteUserId/$beinviteLiveId, errorCode=$errorCode)"
}
