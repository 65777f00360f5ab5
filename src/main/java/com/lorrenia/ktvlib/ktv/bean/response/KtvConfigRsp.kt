/*
 * Carries the KTV room configuration, with each field filled from its c_2 key; either nested
 * setting may stay null.
 */
package com.lorrenia.ktvlib.ktv.bean.response

import com.lorrenia.ktvlib.ktv.bean.KtvFollowSingerConfig
import he.c_2

class KtvConfigRsp {

    @c_2("online_user_list_explain")
    var onlineUserListExplain: String? = null

    @c_2("call_gift_info")
    var callConfig: KtvCallGiftRsp? = null

    @c_2("follow_singer_config")
    var followSingerConfig: KtvFollowSingerConfig? = null

    @c_2("explode_gift")
    var explodeGift: Int = 0
}
