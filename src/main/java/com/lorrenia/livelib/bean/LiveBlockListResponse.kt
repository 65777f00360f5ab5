/*
 * Holds a nullable list of LiveBlockUserInfo entries and an explain string, both exposed as public
 * Java fields.
 */
package com.lorrenia.livelib.bean

import he.c_2

class LiveBlockListResponse {
    @JvmField
    @c_2("user_list")
    var userList: List<LiveBlockUserInfo>? = null

    @JvmField
    @c_2("explain")
    var explain: String? = null
}
