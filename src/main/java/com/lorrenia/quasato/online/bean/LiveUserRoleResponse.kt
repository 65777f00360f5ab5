/*
 * User role in a live room as returned by the server, with constants for the role values.
 */
package com.lorrenia.quasato.online.bean

import com.google.gson.annotations.SerializedName

class LiveUserRoleResponse {
    @JvmField
    @SerializedName("uid")
    var uid: Long = 0

    //角色权限，0-普通用户，1-直播间创建者，2-直播间超管
    @JvmField
    @SerializedName("role")
    var role: Int = 0

    companion object {

        //普通用户
        const val ROLE_NORMAL = 0
        //房间创建者
        const val ROLE_CREATOR = 1
        //房间管理员
        const val ROLE_MANAGER = 2
    }
}
