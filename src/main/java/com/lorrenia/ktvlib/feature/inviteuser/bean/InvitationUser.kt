/*
 * A user shown in the invite dialog, with avatar, stage name, user id as a string and an optional
 * list of UserLabel tags.
 */
package com.lorrenia.ktvlib.feature.inviteuser.bean

import he.c_2

/**
 * 邀请弹窗中出现的用户信息
 */
class InvitationUser {

    @JvmField
    @c_2("profile_image")
    var profileImage: String? = null
    @JvmField
    @c_2("stage_name")
    var stageName: String? = null
    @JvmField
    @c_2("user_id")
    var userId: String? = null

    @JvmField
    @c_2("label_list")
    var labelList: List<UserLabel>? = null
}
