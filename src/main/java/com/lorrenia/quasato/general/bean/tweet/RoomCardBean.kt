/*
 * Holds one room card as parsed from JSON: each serialized field maps to the key in its
 * SerializedName, while fields marked with Exclude are neither read from nor written to JSON.
 * onlineUserIcons and roomAlbum are derived from the parsed roomUsers and album the first time
 * they are read and then cached, so later changes to those sources are not seen. isBind and isShow
 * are plain state that callers set and read themselves.
 */
package com.lorrenia.quasato.general.bean.tweet

import com.lorrenia.quasato.shared.models.UserAlbum
import com.lorrenia.quasato.shared.models.online.GatewayBean
import com.lorrenia.quasato.shared.models.online.StreamInfoBean
import com.lorrenia.quasato.user.model.BaseUserModel
import json.Exclude
import json.SerializedName

/**
 * 开黑房卡片
 */
class RoomCardBean {

    /**
     * 用户在意识流中的排序
     */
    @SerializedName("index")
    var index: Int = 0

    @SerializedName("cover")
    var cover: String? = null

    @SerializedName("group")
    var group: Int = 0

    @SerializedName("album")
    var album: List<UserAlbum.UserAlbumPhoto>? = null

    /**
     * 房间消息类型；0:聊天流为原有样式；1:聊天流为简约样式
     */
    @SerializedName("chat_stream_type")
    var chatStreamType: Int = 0

    /**
     * 当前在线用户数
     */
    @SerializedName("online_user_count")
    var onlineCount: Int = 0

    /**
     * 直播房间id
     */
    @SerializedName("room_id")
    var roomId: Long = 0L

    /**
     * room房间信息 例如： "r_info": "jk001-room-freaky"
     */
    @SerializedName("r_info")
    var rInfo: String? = null

    /**
     * 房间中的用户
     */
    @SerializedName("room_users")
    var roomUsers: List<BaseUserModel>? = null

    @Exclude(deserialize = false, serialize = false)
    var onlineUserIcons: List<String>? = null
        get() {
            // Derives the icons on first read by keeping only users whose avatar is neither null
            // nor blank and taking those avatars, so users with avatars "a", "" and null give
            // ["a"]. While roomUsers is null the result stays null and is derived again on each
            // later read. Assigning any non-null list replaces the derivation.
            if (field == null) {
                field = roomUsers?.filter {
                    !it.avatar.isNullOrBlank()
                }?.map {
                    it.avatar!!
                }
            }
            return field
        }

    /**
     * 房主uid
     */
    @SerializedName("room_owner")
    var roomOwner: Long = 0L

    /**
     * 房间名称
     */
    @SerializedName("room_name")
    var roomName: String? = null

    /**
     * 房间模式: 0普通音频房，1直播房，2频道房
     */
    @SerializedName("room_mode")
    var roomMode: Int = 0

    /**
     * 房间子模式: 0对唱， 1王者， 2 普通短录
     */
    @SerializedName("sub_room_mode")
    var subRoomMode: Int = 0

    @Exclude(deserialize = false, serialize = false)
    var isBind: Boolean = false

    @Exclude(deserialize = false, serialize = false)
    var isShow: Boolean = false

    @Exclude(deserialize = false, serialize = false)
    var roomAlbum: UserAlbum? = null
        get() {
            // On first read this wraps album in a new UserAlbum, turning a null album into an
            // empty photo list. The getter therefore never returns null.
            if (field == null) {
                val userAlbum = UserAlbum()
                userAlbum.photos = album ?: emptyList()
                field = userAlbum
            }
            return field
        }

    @SerializedName("stage_is_open")
    var isCoolStageOpen: Boolean = false

    @SerializedName("room_mode_block")
    var roomModeBlock: RoomModeBlock? = null

    @SerializedName("gateway")
    var gateway: GatewayBean? = null

    @SerializedName("stream_info")
    var streamInfo: List<StreamInfoBean>? = null

    @SerializedName("announcement")
    var announcement: String? = null

    //-1默认值, 0房间内, 1离场
    @SerializedName("sing_away")
    var singAway: Int = -1

    /**
     * Only identity, mode and isBind appear here, so logs omit users, album and stream data.
     */
    override fun toString(): String {
        return "RoomCardBean(roomId=$roomId, roomOwner=$roomOwner, roomName=$roomName, roomMode=$roomMode, subRoomMode=$subRoomMode, isBind=$isBind)"
    }

}
