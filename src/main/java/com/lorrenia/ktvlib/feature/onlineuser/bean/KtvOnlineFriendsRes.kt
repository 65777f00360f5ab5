/*
 * Carries a nullable user list and a callback string, each tagged with a key name.
 */
package com.lorrenia.ktvlib.feature.onlineuser.bean

import com.lorrenia.quasato.ktv.bean.UserModelBean
import he.c_2

class KtvOnlineFriendsRes {

    @c_2("items")
    var userList: List<UserModelBean>? = null

    @c_2("callback")
    var callback: String? = null
}
