/*
 * One gift-sending record mapped by Gson, holding gift, coin and sender details plus a mutable
 * thank status. isEnableThank reads that status and markThank moves it forward, so a thanked
 * record stops reporting that thanks are available.
 */
package com.lorrenia.livelib.bean

import com.lorrenia.quasato.user.model.UserModel
import com.google.gson.annotations.SerializedName

/**
 * 单条送礼记录
 * */
data class SendGiftRecordBean(
    /**
     * 礼物ID
     * */
    @SerializedName("gift_id")
    val giftId: Int,
    /**
     * 这次记录自身的ID
     * */
    @SerializedName("record_id")
    val recordId: Int,
    /**
     * 礼物名字
     * */
    @SerializedName("gift_name")
    val giftName: String? = null,
    /**
     * 礼物Icon
     * */
    @SerializedName("gift_icon")
    val giftIcon: String? = null,
    /**
     * 这次连送的数量
     * */
    @SerializedName("gift_num")
    val giftNum: Int,
    /**
     * 金币的Icon
     * */
    @SerializedName("coin_icon")
    val coinIcon: String? = null,
    /**
     * 送出的金币
     * */
    @SerializedName("coin_num")
    val coinNum: Int,
    /**
     * 金币的颜色
     * */
    @SerializedName("font_color")
    val fontColor: String? = null,
    /**
     * 当前状态
     * 0:感谢礼物不可用
     * 1:感谢礼物可用
     * 2:已经感谢过
     * */
    @SerializedName("thank_status")
    var thankStatus: Int,
    /**
     * 送礼记录的时间
     * */
    @SerializedName("gift_time")
    val giftTime: String? = null,
    /**
     * 用户信息
     * */
    @SerializedName("user_info")
    val userInfo: UserModel? = null
) {
    /**
     * Declared in the body, so the data-class equals, hashCode, toString and copy ignore it, and
     * copy resets it to false.
     */
    var isLogShow = false

    /**
     * True only for status 1. Status 0, status 2 or any other value gives false.
     */
    fun isEnableThank(): Boolean {
        return thankStatus == 1
    }

    /**
     * Sets status 2, so isEnableThank then returns false. For example, a record at status 1 moves
     * to 2.
     */
    fun markThank() {
        thankStatus = 2
    }
}
