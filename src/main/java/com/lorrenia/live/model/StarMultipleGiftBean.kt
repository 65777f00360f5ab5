package com.lorrenia.live.model

import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.user.model.BaseUserModel
import he.c_2

/**
 * A gift that multiplied the receiver's stars: the multiple and the stars it added; with the gift, how many were sent,
 * its sender and receivers (the room chat's line names them; those keys are guesses, no file names them).
 */
class StarMultipleGiftBean {
    @c_2("star_multiple")
    var starMultiple: Int = 0

    @c_2("add_star")
    var addStar: Int = 0

    @c_2("gift")
    var gift: GiftInfoModel? = null

    @c_2("gift_count")
    var giftCount: Int = 0

    @c_2("from_user")
    var fromUser: BaseUserModel? = null

    @c_2("to_user")
    var toUser: List<UserInfo>? = null

    /** Worth an animation only when the stars were really multiplied. */
    fun isValid(): Boolean = starMultiple > 1 && addStar > 0
}
