package com.lorrenia.quasato.feature.friendship.bean

import com.google.gson.annotations.SerializedName

/**
 * 亲亲红包箱子盒价格
 */
data class FriendShipBoxLockBean(
        /**
         * 是否解锁 true 解锁了的
         */
        @SerializedName("un_lock")
        var unLock: Boolean = false,

        /**
         * 红包盒的价格
         */
        @SerializedName("gold")
        var price: Int = 0,

        /**
         * 价格icon
         */
        @SerializedName("icon")
        var priceIcon: String? = null)
