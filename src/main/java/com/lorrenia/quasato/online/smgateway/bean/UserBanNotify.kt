package com.lorrenia.quasato.online.smgateway.bean

/**
 * A user banned in a live room: [notifyType] 0 muted (banMode 1: with no end), 1 unmuted, 2 kicked
 * out for [banDuration] seconds, 3 let back in.
 */
class UserBanNotify {
    @JvmField
    var targetUser: UserInfo? = null

    @JvmField
    var notifyType = 0

    @JvmField
    var banMode = 0

    @JvmField
    var banDuration = 0
}
