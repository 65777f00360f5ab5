package com.lorrenia.quasato.message.bean

import android.text.TextUtils

/**
 * 消息的礼物bean
 *
 **/
data class MessageGiftBean(
    @JvmField var giftId: String?,
    @JvmField var giftNum: String?,
    @JvmField var giftIcon: String?
) {
    // 判断gift是否可用
    fun isAvaliable(): Boolean = !TextUtils.isEmpty(giftId) && !TextUtils.isEmpty(giftNum) && !TextUtils.isEmpty(giftIcon)
}
