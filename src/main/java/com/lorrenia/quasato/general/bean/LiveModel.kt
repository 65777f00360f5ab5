/*
 * Holds one live room's data, decoded by Gson from server JSON and passed between Android
 * components as a Parcelable. The stream accessors call parseStreamInfo lazily, once. It reads the
 * first entry of streamInfoWrap, copies its type and RTC type into the flat fields, and decodes
 * that entry's JSON info string into liveStreamInfoModel. The hasParseStreamInfo flag records that
 * this has run. writeToParcel and the Parcel constructor must handle the same fields in the same
 * order. Fields left out of both come back at their defaults in the copy. Nested interfaces hold
 * the integer codes used by the PK and call fields.
 */
package com.lorrenia.quasato.general.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.jalbetec.model.StreamTokenInfo
import com.lorrenia.quasato.core.toolkit.Gsons
import com.lorrenia.quasato.core.toolkit.ext.ParcelBooleanUtils
import com.lorrenia.quasato.live.models.LiveHallGuardianBean
import com.lorrenia.quasato.live.models.LiveIcon
import com.lorrenia.quasato.live.models.LivePkMenuBg
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.user.model.AnchorLevelModel
import json.SerializedName
import app.AppInfo

/**
 * Keeps the class and its field names through shrinking, because Gson matches JSON keys to field
 * names by reflection.
 */
@Keep
open class LiveModel() : Parcelable {
    @JvmField
    @SerializedName("audio_mode")
    var audioMode: Int = 0

    @JvmField
    @SerializedName("auto_show_sticker_panel")
    var autoShowStickerPanel: Boolean = false
    @JvmField
    var bgMixMode: Int = 0

    @JvmField
    @SerializedName("charisma_level_info")
    var charismaLevelModel: AnchorLevelModel? = null

    @JvmField
    @SerializedName("dynamic_cover")
    var dynamic_cover: String? = null

    @JvmField
    @SerializedName("highResolution")
    var highResolution: Boolean = false
    /**
     * Neither this flag nor the other plain flags around it are written to the Parcel, so a copy
     * made through CREATOR has them false or 0 again.
     */
    @JvmField
    var isCloseModel: Boolean = false
    @JvmField
    var isFollow: Boolean = false
    @JvmField
    var isFriend: Boolean = false
    @JvmField
    var isInformFans: Boolean = false
    @JvmField
    var isRefuse3dGift: Int = 0
    @JvmField
    var isShow: Boolean = false

    @JvmField
    @SerializedName("is_union")
    var isUnion: Boolean = false
    @JvmField
    var liveCategoryId: Int = 0

    @JvmField
    @SerializedName("live_recommend_tags")
    var liveLabels: MutableList<LiveIcon>? = null

    @JvmField
    @SerializedName("live_icons")
    var liveStatus: MutableList<LiveIcon>? = null
    var logged: Boolean = false

    @JvmField
    @SerializedName("msConfig")
    var msConfig: String? = null

    @JvmField
    @SerializedName("open_punish_sticker")
    var openPunishSticker: Boolean = false

    @JvmField
    @SerializedName("reuse_push_url")
    var reusePushUrl: Boolean = false
    @JvmField
    var rtcTypeV2: String? = null

    @JvmField
    @SerializedName("rtn_push")
    var rtnPush: Boolean = false

    @JvmField
    @SerializedName("rtn_push_url")
    var rtnPushUrlList: MutableList<String>? = null
    @JvmField
    var selectedConnectMode: Int = 0

    @JvmField
    @SerializedName("show_3d_gift_options")
    var show3dGiftOptions: Boolean = false

    @JvmField
    @SerializedName("stream_token")
    var streamTokenInfo: StreamTokenInfo? = null

    @JvmField
    @SerializedName("useDefaultResolution")
    var useDefaultResolution: Boolean = false

    /**
     * Default 2 equals PkLimit.PK_SUPPORT, so a room whose JSON has no pk_limit counts as allowing
     * PK.
     */
    @JvmField
    @SerializedName("pk_limit")
    var pkLimit: Int = 2

    /**
     * Default 2 equals PkMenu.PK_ALL_PEOPLE; the value is parceled, so it survives a round trip.
     */
    @JvmField
    @SerializedName("pkmenu")
    var pkmenu: Int = 2

    /**
     * Default 1 equals PkReceive.PK_RECEIVE, so isReceviePk is true unless the server sends 0.
     */
    @JvmField
    @SerializedName("accept_pk")
    var pkReceviePkStatus: Int = 1

    /**
     * Starts as an empty LivePkMenuBg, but the Parcel constructor replaces it with whatever
     * readParcelable returns, which may be null.
     */
    @JvmField
    @SerializedName(value = "pk_image")
    var livePkMenuBg: LivePkMenuBg? = LivePkMenuBg()


    @JvmField
    var showPath: Int = 1

     /**
      * Built fresh for every instance and never parceled, so a copy made from a Parcel gets a new
      * empty extra object.
      */
     val enterRoomExtra = LiveEnterRoomExtraBean()

    /**
     * Delegates to the primary constructor first, so every property initializer has already run
     * before these reads overwrite the parceled fields. The read order must match writeToParcel
     * exactly; a single swapped or missing read shifts every value after it.
     */
    protected constructor(parcel: Parcel) : this() {
        live_id = parcel.readLong()
        roomId = parcel.readLong()
        index = parcel.readLong()
        city = parcel.readString()
        country = parcel.readString()
        online_users = parcel.readString()
        is_lakh = parcel.readInt()
        deep_link = parcel.readString()
        room_group = parcel.readInt()
        room_addr = parcel.readString()
        name = parcel.readString()
        create_time = parcel.readString()
        stream_type = parcel.readString()
        creator_peer_info = parcel.readString()
        rtc_type = parcel.readString()
        // Passing the element CREATOR rebuilds a typed list; a null list written by writeTypedList
        // reads back as null.
        streamInfoWrap = parcel.createTypedArrayList(StreamInfoWrapModel.CREATOR)
        creator = parcel.readParcelable(LiveUserModel::class.java.classLoader)
        live_photo = parcel.readString()
        hot_nub = parcel.readString()
        dist = parcel.readString()
        guardian = parcel.readParcelable(LiveHallGuardianBean::class.java.classLoader)
        call_limit = parcel.readInt()
        pkLimit = parcel.readInt()
        border_image_url = parcel.readString()
        audioEncBitRate = parcel.readInt()
        videoEncStrategy = parcel.readInt()
        videoHwEncBitrateMode = parcel.readInt()
        videoEncMode = parcel.readInt()
        abrMode = parcel.readInt()
        pushURL = parcel.readString()
        rInfo = parcel.readString()
        label = parcel.readString()
        pkRule = parcel.readString()
        pkmenu = parcel.readInt()
        pkReceviePkStatus = parcel.readInt()
        lactionLabel = parcel.readString()
        randomPkOpenStatus = parcel.readInt()
        randomPkStartTime = parcel.readLong()
        randomPkEndTime = parcel.readLong()
        livePkMenuBg = parcel.readParcelable(LivePkMenuBg::class.java.classLoader)
        serverTime = parcel.readLong()
        randomPkShowBubble = parcel.readInt()
        gift3dLimit = parcel.readInt()
        platform = parcel.readString()
        appVersion = parcel.readString()
        lastLiveTime = parcel.readLong()
        // Booleans go through ParcelBooleanUtils on both sides, so the read here must use the same
        // helper as the write.
        isRecommend = ParcelBooleanUtils.readBoolean(parcel)
        supportSoundWave = ParcelBooleanUtils.readBoolean(parcel)
        liveStreamMix = ParcelBooleanUtils.readBoolean(parcel)
        source = parcel.readString()
        pushRtnStreamType = parcel.readString()
        // The parse flag and its result are carried across, so the receiving copy does not parse
        // the stream info again.
        hasParseStreamInfo = ParcelBooleanUtils.readBoolean(parcel)
        liveStreamInfoModel = parcel.readParcelable(StreamInfoModel::class.java.classLoader)
        isLiveHouse = ParcelBooleanUtils.readBoolean(parcel)
    }

    /** pk的menu **/
    interface PkMenu {
        /**
         * Integer codes for the pkmenu field; PK_ALL (3) means friends and everyone together.
         */
        companion object {
            /** 好友和全部 **/
            const val PK_ALL = 3
            /** 全部pk **/
            const val PK_ALL_PEOPLE = 2
            /** 好友pk **/
            const val PK_FRIEND = 1

        }
    }


    /** pk的limit **/
    interface PkLimit {
        /**
         * Integer codes for the pkLimit field.
         */
        companion object {
            /** 主播等级禁止 **/
            const val PK_BANNED = 1
            /** 支持pk **/
            const val PK_SUPPORT = 2
        }
    }

    /**
     * Integer codes for pkReceviePkStatus; isReceviePk compares against PK_RECEIVE only, so any
     * value other than 1 counts as not receiving.
     */
    interface PkReceive{
        companion object{
            /**1：接受别人邀请，0：不接受别人邀请 **/
            const val PK_RECEIVE=1
            const val PK_NOT_RECEIVE=0
        }
    }

    /**
     * Integer codes for the encoder choice, hardware 0 and software 1.
     */
    interface EncodeMode {
        companion object {
            const val HARDWARE_ENCODE = 0
            const val SOFTWARE_ENCODE = 1
        }
    }

    /**
     * Integer codes for call_limit. Its default of 0 equals ANCHOR_VERSION_NO_SUPPORT.
     */
    interface LiveCallLimit {
        companion object {
            const val ANCHOR_VERSION_NO_SUPPORT = 0
            const val ANCHOR_BANNED = 1
            const val SUPPORT = 2
        }
    }

    @JvmField
    @SerializedName("pk_rule")
    var pkRule: String? = null

    @JvmField
    @SerializedName("location_label")
    var lactionLabel: String? = null

    /** 是否开启了pk连胜 **/
    @JvmField
    @SerializedName("random_pk_open")
    var randomPkOpenStatus: Int = 0
    /**连胜开始时间**/
    @JvmField
    @SerializedName("random_pk_start_time")
    var randomPkStartTime: Long = 0
    /** 连胜结束时间 **/
    @JvmField
    @SerializedName("random_pk_end_time")
    var randomPkEndTime: Long = 0

    /** 服务器时间 **/
    @JvmField
    @SerializedName("server_time")
    var serverTime: Long = 0

    /** 是否显示pk连胜气泡 **/
    @JvmField
    @SerializedName("random_pk_show_bubble")
    var randomPkShowBubble: Int = 0

    /**
     * 3D礼物限制
     */
    @JvmField
    @SerializedName("gift_3d_limit")
    var gift3dLimit: Int = 0

    @JvmField
    var liveStreamInfoModel: StreamInfoModel? = null
    /**
     * Stays true after the first parse even when streamInfoWrap was null or empty. A list assigned
     * later is not parsed again by the lazy getters unless parseStreamInfo is called directly.
     */
    private var hasParseStreamInfo = false
    /**
     * Only the first element of streamInfoWrap is used. Calling this directly always re-reads that
     * element and overwrites stream_type and creator_peer_info.
     */
    fun parseStreamInfo() {

        streamInfoWrap?.firstOrNull()?.let {
            // Assigned without a null check, so a first entry with no type clears any stream_type
            // that came from JSON.
            stream_type = it.type
            // An empty RTC type in the entry keeps the top-level rtc_type. For example, rtcType ""
            // leaves rtc_type as the server sent it.
            if (!it.rtcType.isNullOrEmpty()) {
                rtc_type = it.rtcType
            }
            val info = it.info
            if (!info.isNullOrEmpty()) {

                // The entry's info is itself a JSON string, decoded by a second Gson pass into
                // StreamInfoModel.
                val model = Gsons.gson().fromJson(info, StreamInfoModel::class.java)
                creator_peer_info = model.creatorPeerInfo
                liveStreamInfoModel = model
            }
        }
        // Set after the block finishes, whether or not an entry or info string was found.
        hasParseStreamInfo = true
    }

    @JvmField
    @SerializedName("room_id")
    var roomId: Long = 0

    /**
     * Gson accepts either "name" or "room_name" for this field and writes it back as "name".
     */
    @JvmField
    @SerializedName(value = "name", alternate = ["room_name"])
    var name: String? = null


    @JvmField
    @SerializedName("live_id")
    var live_id: Long = 0

    @JvmField
    @SerializedName("index")
    var index: Long = 0
    /**
     *市
     */
    @JvmField
    @SerializedName("city")
    var city: String? = null
    /**
     *国家
     */
    @JvmField
    @SerializedName("country")
    var country: String? = null
    /** 在线人数 **/
    @JvmField
    @SerializedName("online_users")
    var online_users: String? = null
    @JvmField
    @SerializedName("is_lakh")
    var is_lakh: Int = 0
    /**
     * 直播房间的地址
     */
    @JvmField
    @SerializedName("deep_link")
    var deep_link: String? = null
    /**
     * 群组
     */
    @JvmField
    @SerializedName("room_group")
    var room_group: Int = 0
    /**
     * 附近的人显示直播地址
     */
    @JvmField
    @SerializedName("room_addr")
    var room_addr: String? = null
    /**
     * 房间创建的时间
     */
    @JvmField
    @SerializedName("create_time")
    var create_time: String? = null
    @JvmField
    @SerializedName("stream_type")
    var stream_type: String? = null
    @JvmField
    var creator_peer_info: String? = null
    @JvmField
    @SerializedName("rtc_type")
    var rtc_type: String? = null

    @JvmField
    @SerializedName("stream_info")
    var streamInfoWrap: MutableList<StreamInfoWrapModel>? = null
    /**
     * 主播个人信息
     */
    @JvmField
    @SerializedName("creator")
    var creator: LiveUserModel? = null
    /**
     * 直播房间的封面图
     */
    @JvmField
    @SerializedName("live_photo")
    var live_photo: String? = null
    /**
     *真辣的程度
     */

    @JvmField
    @SerializedName("hot_nub")
    var hot_nub: String? = null

    @JvmField
    @SerializedName("dist")
    var dist: String? = null
    /**
     * 守护
     */
    @JvmField
    @SerializedName("guardian")
    var guardian: LiveHallGuardianBean? = null


    @JvmField
    @SerializedName("call_limit")
    var call_limit: Int = 0

    @JvmField
    @SerializedName("border_image_url")
    var border_image_url: String? = null

    //主播推流比特率(kb/s)
    @JvmField
    @SerializedName("audioEncBitRate")
    var audioEncBitRate: Int = 0

    //主播视频编码策略
    @JvmField
    @SerializedName("videoEncStrategy")
    var videoEncStrategy: Int = 0

    //视频编码码率策略(使用硬编码时，此变量才能起作用)，可设置为固定码率、固定质量(可变码率)
    @JvmField
    @SerializedName("videoHwEncBitrateMode")
    var videoHwEncBitrateMode: Int = 0

    //视频编码模式
    @JvmField
    @SerializedName("videoEncMode")
    var videoEncMode: Int = 0

    //abr模式
    @JvmField
    @SerializedName("abrMode")
    var abrMode: Int = 0

    //推流地址
    @JvmField
    @SerializedName("push_url")
    var pushURL: String? = null

    @JvmField
    @SerializedName("r_info")
    var rInfo: String? = null


    @JvmField
    @SerializedName("label")
    var label: String? = null


    /**
     * Filled from the JSON key "end_time", not "last_live_time".
     */
    @JvmField
    @SerializedName("end_time")
    var lastLiveTime: Long = 0


    @JvmField
    @SerializedName("is_recommend")
    var isRecommend = false


    /** 房间是否是live house房间 **/
    @JvmField
    @SerializedName("is_live_house")
    var isLiveHouse: Boolean = false

    @JvmField
    @SerializedName("support_sound_wave")
    var supportSoundWave:Boolean=false

    /** How the player renders the stream (0 the default view). */
    @JvmField
    @SerializedName("render_view_type")
    var renderViewType: Int = 0

    @JvmField
    @SerializedName("live_stream_mix")
    var liveStreamMix:Boolean=false

    /**
     * 来源
     */
    @JvmField
    @SerializedName("source")
    var source: String? = null


    @JvmField
    @SerializedName("rtn")
    var pushRtnStreamType: String? = null


    /**
     * Triggers the one-time parse, then returns the cached model. It is null when there was no
     * first entry or its info string was empty.
     */
    fun getStreamInfoModel(): StreamInfoModel? {
        if (hasParseStreamInfo.not()) {
            parseStreamInfo()
        }
        return liveStreamInfoModel
    }

    /**
     * Parses lazily, then prefers the decoded model's peer info.
     */
    fun getCreatorPeerInfo(): String? {
        if (hasParseStreamInfo.not()) {
            parseStreamInfo()
        }
        // Falls back to the flat creator_peer_info when the model is absent or its value is null
        // or empty. Because parsing copies the model value into that field, the fallback mostly
        // matters when no info string was decoded.
        return liveStreamInfoModel?.creatorPeerInfo.takeIf { !it.isNullOrEmpty() } ?: creator_peer_info
    }

    /**
     * Returns the version reported for the anchor's app. The local app version stands in only when
     * that value is missing and the signed-in user is the room's creator.
     */
    fun getAnchorAppVersion(): String? {
        // The non-empty check on userID stops a null creator id from matching a null current user
        // id.
        if (appVersion.isNullOrEmpty() && creator?.userID.isNullOrEmpty().not() && creator?.userID == UserManager.getCurrentUserId()) {
            return AppInfo.getVersionName()
        }
        return appVersion
    }

    /**
     * Parses lazily and has no flat-field fallback, unlike getCreatorPeerInfo.
     */
    fun getCreatorPeerRtnInfo(): String? {
        if (hasParseStreamInfo.not()) {
            parseStreamInfo()
        }
        return liveStreamInfoModel?.creatorPeerRtnInfo
    }

    /**
     * Null creator or uid gives "" rather than null.
     */
    val creatorUid: String
        get() = creator?.uid.orEmpty()

    /**
     * True if the decoded model flags either creatorRTN or creatorRTNPush. It is false when
     * nothing was decoded.
     */
    fun isCreatorRTN(): Boolean {
        if (hasParseStreamInfo.not()) {
            parseStreamInfo()
        }
        return liveStreamInfoModel?.creatorRTN == true || liveStreamInfoModel?.creatorRTNPush == true
    }

    /**
     * Reads the first streamInfoWrap entry directly without parsing; a missing list or entry
     * counts as false.
     */
    fun isUserRTN(): Boolean {
        return streamInfoWrap?.firstOrNull()?.isUserRTN ?: false
    }

    /**
     * Uses the non-short-circuit and, so both sides are always evaluated; the result is true only
     * when the creator side and the user side are both RTN.
     */
    fun isSupportRTN(): Boolean = isCreatorRTN() and isUserRTN()

    /**
     * Prefers the first entry's non-empty rtcType, then rtc_type, then "". For example, entry ""
     * with rtc_type null gives "".
     */
    fun getRTCType(): String {
        return (streamInfoWrap?.firstOrNull()?.rtcType?.takeIf { it.isNotEmpty() } ?: rtc_type) ?: ""
    }

    /**
     * Same order as getRTCType: the first entry's non-empty type, then stream_type, then "".
     */
    val streamType: String
        get() = streamInfoWrap?.firstOrNull()?.type?.takeIf { it.isNotEmpty() } ?: stream_type.orEmpty()

    /**
     * 是否接收pk邀请
     */

    fun isReceviePk(): Boolean = pkReceviePkStatus == PkReceive.PK_RECEIVE

    /**
     * Ignores the renderViewType field and returns 0 when there is no first entry or it has no
     * renderView.
     */
    fun getRenderViewType(): Int {
        return streamInfoWrap?.firstOrNull()?.renderView ?: 0
    }

    /**
     * HD only when the server marks high resolution and the default resolution is not forced; for
     * example, true and true gives false.
     */
    val isHdVideo
        get() = highResolution && !useDefaultResolution

    /**
     * A room counts as live when either peer info is non-empty. Reading this property can trigger
     * the one-time parse.
     */
    val isLiving: Boolean
        get() = getCreatorPeerInfo().isNullOrEmpty().not() || getCreatorPeerRtnInfo().isNullOrEmpty().not()

    /**
     * 0 because no file descriptors are written into the Parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes the parceled fields in the exact order the Parcel constructor reads them. When adding
     * a field, add it in the same position on both sides.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            writeLong(live_id)
            writeLong(roomId)
            writeLong(index)
            writeString(city)
            writeString(country)
            writeString(online_users)
            writeInt(is_lakh)
            writeString(deep_link)
            writeInt(room_group)
            writeString(room_addr)
            writeString(name)
            writeString(create_time)
            writeString(stream_type)
            writeString(creator_peer_info)
            writeString(rtc_type)
            // writeTypedList writes each StreamInfoWrapModel through its own writeToParcel,
            // matching createTypedArrayList on the read side.
            writeTypedList(streamInfoWrap)
            writeParcelable(creator, flags)
            writeString(live_photo)
            writeString(hot_nub)
            writeString(dist)
            writeParcelable(guardian, flags)
            writeInt(call_limit)
            writeInt(pkLimit)
            writeString(border_image_url)
            writeInt(audioEncBitRate)
            writeInt(videoEncStrategy)
            writeInt(videoHwEncBitrateMode)
            writeInt(videoEncMode)
            writeInt(abrMode)
            writeString(pushURL)
            writeString(rInfo)
            writeString(label)
            writeString(pkRule)
            writeInt(pkmenu)
            writeInt(pkReceviePkStatus)
            writeString(lactionLabel)
            writeInt(randomPkOpenStatus)
            writeLong(randomPkStartTime)
            writeLong(randomPkEndTime)
            writeParcelable(livePkMenuBg,flags)
            writeLong(serverTime)
            writeInt(randomPkShowBubble)
            writeInt(gift3dLimit)
            writeString(platform)
            writeString(appVersion)
            writeLong(lastLiveTime)
            ParcelBooleanUtils.writeBoolean(this,isRecommend)
            ParcelBooleanUtils.writeBoolean(this,supportSoundWave)
            ParcelBooleanUtils.writeBoolean(this,liveStreamMix)
            writeString(source)
            writeString(pushRtnStreamType)
            // The flag is written just before the model it guards, matching the read order in the
            // constructor.
            ParcelBooleanUtils.writeBoolean(this,hasParseStreamInfo)
            writeParcelable(liveStreamInfoModel,flags)
            ParcelBooleanUtils.writeBoolean(this,isLiveHouse)
        }
    }



    @JvmField
    @SerializedName("platform")
    var platform: String? = null

    /** 开播时的版本 **/
    @JvmField
    @SerializedName("app_version")
    var appVersion: String? = null

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<LiveModel> {
            // Rebuilds the object through the protected Parcel constructor.
            override fun createFromParcel(src: Parcel): LiveModel {
                return LiveModel(src)
            }

            // Returns an array of the requested size holding only nulls, as Parcelable.Creator
            // expects.
            override fun newArray(size: Int): Array<LiveModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
