/*
 * A label shown for an invited user: a name and an integer type that defaults to 0.
 */
package com.lorrenia.ktvlib.feature.inviteuser.bean

import he.c_2

/**
 * 邀请用户显示的标签
 */
class UserLabel {

    @JvmField
    @c_2("name")
    var name: String? = null

    @JvmField
    @c_2("type")
    var type: Int = 0
}
