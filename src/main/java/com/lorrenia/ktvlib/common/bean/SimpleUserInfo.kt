/*
 * Holds the smallest user identity, a uid, a nickname and an avatar link, and can be built from a
 * gateway UserInfo; RoomChatUserInfo extends it with more fields.
 */
package com.lorrenia.ktvlib.common.bean

import serialization.ConfigKey
import com.lorrenia.quasato.online.smgateway.bean.UserInfo

open class SimpleUserInfo {

    @ConfigKey(alternate = ["user_name"], value = "nick")
    var nickName: String? = null

    @ConfigKey("profile_image")
    var profileImage: String? = null

    @ConfigKey("uid")
    var uid: Long = 0L

    companion object {

        fun convertUserInfo(userInfo: UserInfo?): SimpleUserInfo? {
            if (userInfo == null) return null
            return SimpleUserInfo().also {
                it.uid = userInfo.uid
                it.nickName = userInfo.nickName
                it.profileImage = userInfo.profile_image
            }
        }
    }
}
