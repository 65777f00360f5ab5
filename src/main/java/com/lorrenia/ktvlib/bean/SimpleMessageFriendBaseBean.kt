package com.lorrenia.ktvlib.bean

import com.lorrenia.ktvlib.common.bean.SimpleUserInfo
import serialization.ConfigKey

/**
 * A friend message in the simple form that is kept or sent as JSON: the sender and the receiver
 * with only their id, nickname and avatar, and whether the follow button shows.
 */
open class SimpleMessageFriendBaseBean {
    @ConfigKey("from_user")
    var fromUserInfo: SimpleUserInfo? = null

    @ConfigKey("to_user")
    var toUserInfo: SimpleUserInfo? = null

    @ConfigKey("show_follow")
    var showFollow: Boolean = true
}
