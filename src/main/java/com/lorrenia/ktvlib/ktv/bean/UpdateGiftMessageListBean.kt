/*
 * Mutable data class pairing sender and receiver user info with a gift count and play model; all
 * fields have defaults.
 */
package com.lorrenia.ktvlib.ktv.bean

import com.lorrenia.live.model.GiftPlayModel
import com.lorrenia.quasato.online.smgateway.bean.UserInfo

data class UpdateGiftMessageListBean(
    var fromUser: UserInfo? = null,
    var toUser: UserInfo? = null,
    var giftCnt: Int = 0,
    var giftPlayModel: GiftPlayModel? = null
)
