/*
 * Holds one live room card from the party square feed, filled from JSON, and converts it into a
 * LiveModel for the rest of the live code. Stream details arrive as a list of StreamInfoWrapModel,
 * and only the first entry is read. Its info string is parsed lazily into a StreamInfoModel. The
 * parse runs the first time a peer-info or RTN getter is read, or when parseStreamInfo is called
 * directly. That parse writes back into stream_type, rtc_type, creator_peer_info and
 * liveStreamInfoModel. So the getters and toLiveModel can see different values before and after
 * it.
 */
package com.lorrenia.quasato.ktv.bean.square

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import app.AppInfo
import com.jalbetec.model.StreamTokenInfo
import com.lorrenia.quasato.core.toolkit.Gsons
import com.lorrenia.quasato.general.bean.LiveModel
import com.lorrenia.quasato.general.bean.LiveUserModel
import com.lorrenia.quasato.general.bean.StreamInfoModel
import com.lorrenia.quasato.general.bean.StreamInfoWrapModel
import com.lorrenia.quasato.ktv.bean.feed.BasePartyFeedBean
import com.lorrenia.quasato.live.models.LiveHallGuardianBean
import com.lorrenia.quasato.live.models.LiveIcon
import com.lorrenia.quasato.live.models.LivePkMenuBg
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.user.model.AnchorLevelModel
import json.SerializedName

@Keep
class PartySquareLiveRoomEntry : BasePartyFeedBean(), Parcelable {

    var bgMixMode: Int = 0
    @SerializedName("bitRateMaxPercent")
    var bitRateMaxPercent: String? = null
    @SerializedName("bitRateMinPercent")
    var bitRateMinPercent: String? = null
    @SerializedName("call_limit")
    var call_limit: Int = 0
    @SerializedName("charisma_level_info")
    var charismaLevelModel: AnchorLevelModel? = null
    /**
     * Accepts either name or room_name as the JSON key, and both land in this one field.
     */
    @SerializedName(value = "name", alternate = ["room_name"])
    var name: String? = null
    @SerializedName("city")
    var city: String? = null
    @SerializedName("country")
    var country: String? = null
    @SerializedName("location_label")
    var locationLabel: String? = null
    @SerializedName("online_users")
    var online_users: String? = null
    /**
     * Filled from the end_time key, whatever the property name suggests.
     */
    @SerializedName("end_time")
    var lastLiveTime: Long = 0

    @SerializedName("server_time")
    var serverTime: Long = 0
    @SerializedName("create_time")
    var create_time: String? = null
    var isFriend = false
    @SerializedName("hot_nub")
    var hot_nub: String? = null
    @SerializedName("index")
    var index: Long = 0
    @SerializedName("guardian")
    var guardian: LiveHallGuardianBean? = null
    @SerializedName("border_image_url")
    var border_image_url: String? = null
    @SerializedName("is_recommend")
    var isRecommend: Boolean = false
    @SerializedName("highRate")
    var highVideoBitRate: String? = null
    var isFollow: Boolean = false
    @SerializedName("highOputHeight")
    var highOutputHeight: String? = null
    @SerializedName("highOutputWidth")
    var highOutputWidth: String? = null
    @SerializedName("videoBitRate")
    var videoBitRate: String? = null
    @SerializedName("videoEncStrategy")
    var videoEncStrategy: Int = 0
    @SerializedName("outputHeight")
    var outputHeight: String? = null
    @SerializedName("outputWidth")
    var outputWidth: String? = null
    @SerializedName("videoEncMode")
    var videoEncMode: Int = 0
    @SerializedName("dist")
    var dist: String? = null
    @SerializedName("audioEncBitRate")
    var audioEncBitRate: Int = 0
    @SerializedName("source")
    var source: String? = null
    @SerializedName("abrMode")
    var abrMode: Int = 0
    @SerializedName("room_addr")
    var room_addr: String? = null
    @SerializedName("room_id")
    var roomId: Long = 0
    @SerializedName("live_id")
    var live_id: Long = 0

    @SerializedName("push_url")
    var pushURL: String? = null
    @SerializedName("rtn")
    var pushRtn: String? = null
    @SerializedName("highResolution")
    var highResolution: Boolean = false
    @SerializedName("useDefaultResolution")
    var useDefaultResolution: Boolean = false
    @SerializedName("videoHwEncBitrateMode")
    var videoHwEncBitrateMode: Int = 0
    @SerializedName("live_icons")
    var liveStatus: List<LiveIcon>? = null
    @SerializedName("app_version")
    var appVersion: String? = null

    @SerializedName("is_union")
    var isUnion: Boolean = false

    @SerializedName("is_lakh")
    var is_lakh: Int = 0

    @SerializedName("deep_link")
    var deep_link: String? = null

    @SerializedName("gameWidth")
    var gameWidth: Int = 0

    @SerializedName("gameHeight")
    var gameHeight: Int = 0

    @SerializedName("gameFps")
    var gameFps: Int = 0

    @SerializedName("gameRate")
    var gameRate: Int = 0

    @SerializedName("hdVideoEncStrategy")
    var hdVideoEncStrategy: Int = 0

    @SerializedName("gift_3d_limit")
    var gift3dLimit: Int = 0

    @SerializedName("auto_show_sticker_panel")
    var autoShowStickerPanel: Boolean = false

    @SerializedName("live_recommend_tags")
    var liveLabels: List<LiveIcon>? = null

    @SerializedName("label")
    var label: String? = null

    @SerializedName("platform")
    var platform: String? = null

    @SerializedName("support_sound_wave")
    var supportSoundWave: Boolean = false

    @SerializedName("live_stream_mix")
    var liveStreamMix: Boolean = false

    @SerializedName("is_live_house")
    var isLiveHouse: Boolean = false

    /**
     * Defaults to 1, which isReceviePk treats as accepting PK. A payload without accept_pk
     * therefore reads as accepting, as long as the deserializer keeps the initializer.
     */
    @SerializedName("accept_pk")
    var pkReceviePkStatus: Int = 1

    var showPath: Int = 1
    var isShow: Boolean = false
    var rtcTypeV2: String? = null
    /**
     * Fallback peer info that creatorPeerInfo returns when the parsed model has none.
     * parseStreamInfo replaces it with the parsed model's value whenever the first wrap carries a
     * non-empty info string.
     */
    var creator_peer_info: String? = null

    @SerializedName("r_info")
    var rInfo: String? = null

    @SerializedName("rtc_type")
    var rtc_type: String? = null
    @SerializedName("stream_type")
    var stream_type: String? = null
    /**
     * The getters below and parseStreamInfo read only the first element. A null or empty list
     * makes them fall back to the flat fields.
     */
    @SerializedName("stream_info")
    var streamInfoWrap: List<StreamInfoWrapModel>? = null
    @SerializedName("stream_token")
    var streamTokenInfo: StreamTokenInfo? = null
    /**
     * Set only by parseStreamInfo from the first wrap's info JSON. It stays null until then, or
     * when that info is null or empty.
     */
    var liveStreamInfoModel: StreamInfoModel? = null

    @SerializedName("creator")
    var creator: LiveUserModel? = null

    @SerializedName("live_photo")
    var live_photo: String? = null

    @SerializedName("live_pk_stream_switch")
    var livePkStreamSwitch: Int = 0

    var selectedConnectMode: Int = 0

    @SerializedName("open_punish_sticker")
    var openPunishSticker: Boolean = false

    var isRefuse3dGift: Int = 0

    /**
     * 是否隐藏观众数
     */
    var hideOnlineNum: Boolean = false

    var isCloseModel: Boolean = false

    var isInformFans: Boolean = false

    /**
     * 是否已解析 stream_info
     */
    private var hasParseStreamInfo = false


    @SerializedName("show_3d_gift_options")
    var show3dGiftOptions: Boolean = false

    @SerializedName("dynamic_cover")
    var dynamic_cover: String? = null

    var liveCategoryId: Int = 0

    @SerializedName("room_group")
    var room_group: Int = 0

    /**
     * Reads the flag straight from the first wrap without parsing anything, and is false when the
     * list is null or empty.
     */
    val isUserRTN: Boolean
        get() = streamInfoWrap?.firstOrNull()?.isUserRTN ?: false

    val RTCType: String
        get() {
            // A non-empty rtcType on the first wrap wins. For example, a wrap rtcType of "" with
            // rtc_type "x" gives "x", and both null gives an empty string.
            val r = streamInfoWrap?.firstOrNull()?.rtcType
            return if (r.isNullOrEmpty()) rtc_type ?: "" else r
        }

    val streamType: String
        get() {
            // Same precedence as RTCType: a non-empty type on the first wrap wins, then
            // stream_type, then an empty string.
            return streamInfoWrap?.firstOrNull()?.type.run {
                if (this.isNullOrEmpty()) {
                    stream_type ?: ""
                } else {
                    this
                }
            }
        }


    /**
     * Runs the one-time parse, then prefers the parsed model's creatorPeerInfo. If that is null or
     * empty it returns creator_peer_info. That field keeps its JSON value only when the first wrap
     * had no info to parse.
     */
    val creatorPeerInfo: String?
        get() {
            if (!hasParseStreamInfo) {
                parseStreamInfo()
            }
            return if (liveStreamInfoModel?.creatorPeerInfo.isNullOrEmpty()) creator_peer_info else liveStreamInfoModel?.creatorPeerInfo
        }

    /**
     * Has no fallback: it is null unless the first wrap's info parsed into a model that carries
     * creatorPeerRtnInfo.
     */
    val creatorPeerRtnInfo: String?
        get() {
            if (!hasParseStreamInfo) {
                parseStreamInfo()
            }
            return liveStreamInfoModel?.creatorPeerRtnInfo
        }

    /**
     * live_id defaults to 0, so an entry whose payload lacked a positive live_id counts as
     * unavailable.
     */
    val isAvailable: Boolean
        get() = live_id > 0

    val creatorUid: String
        get() = creator?.uid ?: ""

    @SerializedName("pk_rule")
    var pkRule: String? = null

    @SerializedName("pk_image")
    var livePkMenuBg = LivePkMenuBg()

    @SerializedName("pkmenu")
    var pkmenu: Int = 2

    @SerializedName("pk_limit")
    var pkLimit: Int = 2

    @SerializedName("random_pk_end_time")
    var randomPkEndTime: Long = 0

    @SerializedName("random_pk_start_time")
    var randomPkStartTime: Long = 0

    @SerializedName("random_pk_open")
    var randomPkOpenStatus: Int = 0

    @SerializedName("random_pk_show_bubble")
    var randomPkShowBubble: Int = 0

    @SerializedName("audio_mode")
    var audioMode: Int = 0

    @SerializedName("reuse_push_url")
    var reusePushUrl: Boolean = false

    /**
     * The local app's version name is used only when the payload has no app version and the
     * creator's non-empty userID equals the signed-in user's id. For any other creator it returns
     * appVersion as it is, possibly null.
     */
    val anchorAppVersion: String?
        get() {
            if (appVersion.isNullOrEmpty() && !creator?.userID.isNullOrEmpty() && creator?.userID == UserManager.currentUserId()) {
                return AppInfo.getVersionName()
            }
            return appVersion
        }

    /**
     * Parses on first use. Returns false when no model was parsed or the model has no creatorRTN
     * value.
     */
    fun isCreatorRTN(): Boolean {
        if (!hasParseStreamInfo) {
            parseStreamInfo()
        }
        return liveStreamInfoModel?.creatorRTN ?: false
    }

    /**
     * Both sides must agree: the creator flag comes from the parsed info, and the user flag is
     * read directly from the first wrap.
     */
    fun isSupportRTN(): Boolean {
        return isCreatorRTN() && isUserRTN
    }

    fun isReceviePk(): Boolean {
        return pkReceviePkStatus == 1
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<PartySquareLiveRoomEntry> = object : Parcelable.Creator<PartySquareLiveRoomEntry> {
            override fun createFromParcel(source: Parcel): PartySquareLiveRoomEntry {
                source.readInt()
                return PartySquareLiveRoomEntry()
            }

            override fun newArray(size: Int): Array<PartySquareLiveRoomEntry?> = arrayOfNulls(size)
        }
    }

    /**
     * True only when highResolution is set and useDefaultResolution is not, so both true gives
     * false.
     */
    val isHdVideo: Boolean
        get() = highResolution && !useDefaultResolution

    /**
     * Reading either getter runs the one-time parse. So this check can rewrite stream_type,
     * rtc_type and creator_peer_info as a side effect.
     */
    val isLiving: Boolean
        get() = (!creatorPeerInfo.isNullOrEmpty()) || (!creatorPeerRtnInfo.isNullOrEmpty())

    /**
     * Copies a fixed set of fields onto a fresh LiveModel. The three lists are copied into new
     * mutable lists, but their elements stay shared, as do objects such as creator, guardian and
     * livePkMenuBg. stream_type and rtc_type are copied as stored, so they hold first-wrap values
     * only if parseStreamInfo ran before this call. liveStreamInfoModel is not copied; the
     * receiver gets the raw streamInfoWrap copy instead.
     */
    fun toLiveModel(): LiveModel {
        val liveModel = LiveModel()
        liveModel.live_id = live_id
        liveModel.roomId = roomId
        liveModel.index = index
        liveModel.city = city
        liveModel.country = country
        liveModel.lactionLabel = locationLabel
        liveModel.online_users = online_users
        liveModel.is_lakh = is_lakh
        liveModel.deep_link = deep_link
        liveModel.room_group = room_group
        liveModel.room_addr = room_addr
        liveModel.name = name
        liveModel.isCloseModel = isCloseModel
        liveModel.create_time = create_time
        liveModel.stream_type = stream_type
        liveModel.rtc_type = rtc_type
        liveModel.streamInfoWrap = streamInfoWrap?.toMutableList()
        liveModel.creator = creator
        liveModel.live_photo = live_photo
        liveModel.dynamic_cover = dynamic_cover
        liveModel.hot_nub = hot_nub
        liveModel.dist = dist
        liveModel.guardian = guardian
        liveModel.call_limit = call_limit
        liveModel.pkLimit = pkLimit
        liveModel.border_image_url = border_image_url
        liveModel.label = label
        liveModel.liveStatus = liveStatus?.toMutableList()
        liveModel.liveLabels = liveLabels?.toMutableList()
        liveModel.charismaLevelModel = charismaLevelModel
        liveModel.audioEncBitRate = audioEncBitRate
        liveModel.videoEncStrategy = videoEncStrategy
        liveModel.videoHwEncBitrateMode = videoHwEncBitrateMode
        liveModel.videoEncMode = videoEncMode
        liveModel.abrMode = abrMode
        liveModel.pushURL = pushURL
        liveModel.pushRtnStreamType = pushRtn
        liveModel.highResolution = highResolution
        liveModel.useDefaultResolution = useDefaultResolution
        liveModel.rInfo = rInfo
        liveModel.pkRule = pkRule
        liveModel.pkmenu = pkmenu
        liveModel.pkReceviePkStatus = pkReceviePkStatus
        liveModel.randomPkOpenStatus = randomPkOpenStatus
        liveModel.randomPkStartTime = randomPkStartTime
        liveModel.randomPkEndTime = randomPkEndTime
        liveModel.serverTime = serverTime
        liveModel.livePkMenuBg = livePkMenuBg
        liveModel.audioMode = audioMode
        liveModel.streamTokenInfo = streamTokenInfo
        liveModel.reusePushUrl = reusePushUrl
        liveModel.platform = platform
        liveModel.appVersion = appVersion
        liveModel.isRecommend = isRecommend
        liveModel.supportSoundWave = supportSoundWave
        liveModel.liveStreamMix = liveStreamMix
        liveModel.source = source
        liveModel.isLiveHouse = isLiveHouse

        return liveModel
    }

    /**
     * Reads only the first wrap. Its type always overwrites stream_type, even with null, while
     * rtcType and info replace values only when they are non-empty. The info string is JSON,
     * turned into a StreamInfoModel through Gsons.gson().
     */
    fun parseStreamInfo() {
        streamInfoWrap?.firstOrNull()?.let {
            stream_type = it.type
            if (!it.rtcType.isNullOrEmpty()) rtc_type = it.rtcType
            if (!it.info.isNullOrEmpty()) {
                val model = Gsons.gson().fromJson(it.info, StreamInfoModel::class.java)
                creator_peer_info = model.creatorPeerInfo
                liveStreamInfoModel = model
            }
        }
        // Set even when there was no wrap to read. The lazy getters therefore will not parse again
        // if streamInfoWrap is assigned later, but calling this method directly re-parses.
        hasParseStreamInfo = true
    }
}
