/*
 * A reward entry with description and icon strings, both null by default.
 */
package com.lorrenia.ktvlib.feature.inviteuser.bean

import he.c_2

/**
 * 任务奖励相关
 */
class InvitationReward {

    @JvmField
    @c_2("desc")
    var desc: String? = null

    @JvmField
    @c_2("icon")
    var icon: String? = null
}
