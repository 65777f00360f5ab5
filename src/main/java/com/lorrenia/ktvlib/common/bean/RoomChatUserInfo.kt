/*
 * Carries the profile of a user who speaks in a room chat. It adds VIP, level, noble, family,
 * gender, new-singer and invite-check fields to the nickname, avatar and uid inherited from
 * SimpleUserInfo, and @ConfigKey binds each field to a serialized key. The companion converter
 * copies a gateway UserInfo into a fresh instance field by field.
 */
package com.lorrenia.ktvlib.common.bean

import serialization.ConfigKey
import com.lorrenia.quasato.online.smgateway.bean.UserInfo

/**
 * 房间内聊天信息的用户
 */
class RoomChatUserInfo : SimpleUserInfo() {

    /**
     * isVip and vipLevel name a camel-case alternate key besides their snake-case value, while the
     * other fields here list only one key.
     */
    @ConfigKey(alternate = ["isVip"], value = "is_vip")
    var isVip: Boolean = false

    @ConfigKey(alternate = ["vipLevel"], value = "vip_level")
    var vipLevel: Int = 0

    @ConfigKey("level")
    var level: Int = 0

    @ConfigKey("vip_type")
    var vip_type: String? = null

    @ConfigKey("extra")
    var extra: String? = null

    @ConfigKey("noble_level")
    var nobleLevel: Long = 0L

    @ConfigKey("family_id")
    var familyId: Long = 0L

    @ConfigKey("is_new_singer")
    var isNewSinger: Boolean = false

    @ConfigKey("gender")
    var gender: Int = 0

    @ConfigKey("is_check_invite")
    var isCheckInvite: Boolean = false

    companion object {

        @JvmStatic
        fun convertUserInfo(userInfo: UserInfo?): RoomChatUserInfo? {
            if (userInfo == null) return null
            return RoomChatUserInfo().also {
                it.uid = userInfo.uid
                it.nickName = userInfo.nickName
                it.profileImage = userInfo.profile_image
                it.isVip = userInfo.isVip
                it.vipLevel = userInfo.vipLevel
                it.level = userInfo.level
                // vip_type is kept as the string form of the source value produced by toString().
                it.vip_type = userInfo.vip_type.toString()
                it.extra = userInfo.extra
                it.nobleLevel = userInfo.nobleLevel
                it.familyId = userInfo.familyId
                it.isNewSinger = userInfo.isNewSinger
                it.gender = userInfo.gender
                it.isCheckInvite = userInfo.isCheckInvite

            }
        }
    }
}
