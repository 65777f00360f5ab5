/*
 * Carries the data for one room card in the party square. It extends BasePartyFeedBean with room
 * identity, mode, occupancy, stream and display fields, each tied to a key string by @ConfigKey
 * and given a default of null, 0 or -1. Three plain Kotlin flags at the end have no key and hold
 * local state. toRoomBean turns a card into a RoomBean, copying only the fields a RoomBean takes.
 */
package com.lorrenia.quasato.ktv.bean.square

import serialization.ConfigKey
import androidx.annotation.Keep
import com.lorrenia.quasato.ktv.bean.GatewayBean
import com.lorrenia.quasato.ktv.bean.RoomBean
import com.lorrenia.quasato.ktv.bean.StreamInfoBean
import com.lorrenia.quasato.ktv.bean.feed.BasePartyFeedBean
import com.lorrenia.quasato.user.model.BaseUserModel
import com.lorrenia.quasato.shared.models.bean.RoomSocialTagBean

@Keep
class PartySquareRoomBean : BasePartyFeedBean() {

    @JvmField
    @ConfigKey("room_name")
    var roomName: String? = null
    @JvmField
    @ConfigKey("room_id")
    var roomId: Long = 0
    @JvmField
    @ConfigKey("room_owner")
    var roomOwner: Long = 0
    @JvmField
    @ConfigKey("room_mode")
    var roomMode: Int = 0
    @JvmField
    @ConfigKey("sub_room_mode")
    var subRoomMode: Int = 0
    @JvmField
    @ConfigKey("chat_stream_type")
    var chatStreamType: Int = 0
    @JvmField
    @ConfigKey("group")
    var group: Int = 0
    @JvmField
    @ConfigKey("index")
    var index: Int = 0
    @JvmField
    @ConfigKey("online_people_count")
    var onlinePeopleCount: Int = 0
    @JvmField
    @ConfigKey("room_users")
    var roomUsers: List<BaseUserModel?>? = null
    @JvmField
    @ConfigKey("stream_info")
    var streams: List<StreamInfoBean>? = null
    @JvmField
    @ConfigKey("gateway")
    var gateway: GatewayBean? = null
    @JvmField
    @ConfigKey("playing_song")
    var playingSong: String? = null
    @JvmField
    @ConfigKey("founder_avatar")
    var founderAvatar: String? = null
    @JvmField
    @ConfigKey("founder_gender")
    var founderGender: Int = 0
    @JvmField
    @ConfigKey("interact_state_icon")
    var interactStateIcon: String? = null
    @JvmField
    @ConfigKey("interact_state_desc")
    var interactStateDesc: String? = null
    @JvmField
    @ConfigKey("tags")
    var tagList: List<RoomTagBean>? = null
    @JvmField
    @ConfigKey("social_tag")
    var socialTag: RoomSocialTagBean? = null
    @JvmField
    @ConfigKey("room_card_bg")
    var roomCardBg: String? = null
    @JvmField
    @ConfigKey("room_card_bg_mirror")
    var roomCardBgMirror: String? = null
    @JvmField
    @ConfigKey("room_level_icon")
    var roomLevelIcon: String? = null
    @JvmField
    @ConfigKey("user_icon")
    var userIcon: String? = null
    @JvmField
    @ConfigKey("top_right_icon")
    var topRightIcon: String? = null
    @JvmField
    @ConfigKey("song_icon")
    var songIcon: String? = null
    @JvmField
    @ConfigKey("text_color")
    var textColor: String? = null
    @JvmField
    @ConfigKey("category_bg")
    var categoryBg: String? = null
    @JvmField
    @ConfigKey("category_name")
    var categoryName: String? = null
    @JvmField
    @ConfigKey("category_icon")
    var categoryIcon: String? = null
    /**
     * Starts at -1, unlike the other Int fields, so an unset value differs from 0.
     */
    @JvmField
    @ConfigKey("category_name_type")
    var categoryNameType: Int = -1
    @JvmField
    @ConfigKey("room_mode_key")
    var roomModeKey: String? = null
    @JvmField
    @ConfigKey("r_info")
    var rInfo: String? = null

    /** Whether the card's show was logged (local). */
    @Transient
    var logged: Boolean = false

    // 本地的私有属性
    var hasShowed: Boolean = false

    // 本地的私有属性
    var hasShowReport: Boolean = false


    /**
     * Builds a new RoomBean and fills nine fields. Where RoomBean has a property of the same name,
     * the this@PartySquareRoomBean qualifier is needed: inside apply the bare name would read the
     * RoomBean's own value and assign it to itself. gateway and streams are copied by reference,
     * so both beans share those objects. Owner, users, tags and display fields are not carried
     * over.
     */
    fun toRoomBean(): RoomBean {
        return RoomBean().apply {
            id = roomId
            index = this@PartySquareRoomBean.index
            name = roomName
            roomMode = this@PartySquareRoomBean.roomMode
            onlineCount = onlinePeopleCount
            gateway = this@PartySquareRoomBean.gateway
            streams = this@PartySquareRoomBean.streams
            group = this@PartySquareRoomBean.group
            chatStreamType = this@PartySquareRoomBean.chatStreamType
        }
    }

    /**
     * Compile-time String mode names, separate from the Int roomMode and subRoomMode fields.
     */
    companion object {
        const val MODE_SOLO: String = "solo"
        const val MODE_CHAT: String = "chat"
        const val MODE_SING_KING: String = "sing_king"
        const val MODE_LUDO: String = "ludo"
        const val MODE_DRAW_GUESS: String = "draw_guess"
        const val MODE_DRAFT_STAGE: String = "draft_stage"
    }

}
