/*
 * Holds a fan group's owner id, online count, name, avatar and entry deeplink, each tied to a
 * snake_case key; stageName and avatar default to empty strings, the others to null.
 */
package com.lorrenia.chatlib.bean

import he.c_2

class ChatFansGroupModel {
    /**
     * 粉丝群组所属用户id
     */
    @c_2("user_id")
    var userId: String? = null

    /**
     * 粉丝群组在线人数
     */
    @c_2("online_count")
    var onLineCount: Int? = null

    /**
     * 粉丝群组ststar昵称
     */
    @c_2("stage_name")
    @JvmField
    var stageName: String? = ""

    /**
     * 粉丝群组ststar头像
     */
    @c_2("profile_image")
    @JvmField
    var avatar: String? = ""


    /**
     * 群组入口deeplink
     */
    @c_2("deeplink")
    var deeplink: String? = null
}
