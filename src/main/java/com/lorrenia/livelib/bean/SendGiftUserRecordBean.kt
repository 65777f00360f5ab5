/*
 * Per-user gift total mapped by Gson: a coin icon, a displayed coin count read from the key
 * "coin", a font colour and user info.
 */
package com.lorrenia.livelib.bean

import com.lorrenia.quasato.user.model.UserModel
import com.google.gson.annotations.SerializedName

/**
 * 单个用户的送礼记录
 * */
data class SendGiftUserRecordBean(
    /**
 * 金币的Icon
 * */
    @SerializedName("coin_icon")
    val coinIcon: String? = null,
    /**
 * 显示的金币
 * */
    @SerializedName("coin")
    val coinNum: Int,
    /**
 * 金币的颜色
 * */
    @SerializedName("font_color")
    val fontColor: String? = null,
    /**
 * 用户信息
 * */
    @SerializedName("user_info")
    val userInfo: UserModel? = null
) {
    /**
     * Declared in the body, so data-class equality and copy ignore it, and copy resets it to
     * false.
     */
    var isLogShow = false
}
