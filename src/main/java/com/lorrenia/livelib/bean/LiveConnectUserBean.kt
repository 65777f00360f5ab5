/*
 * Pairs a nullable callback string with a nullable list of LiveConnectUserModel entries.
 */
package com.lorrenia.livelib.bean

import he.c_2

class LiveConnectUserBean {
    @JvmField
    @c_2("callback")
    var callback:String? = null

    @JvmField
    @c_2("user_list")
    var userList:List<LiveConnectUserModel>? = null
}
