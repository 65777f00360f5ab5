/*
 * Reward box notice naming a user and an item with its image, count and starlight value.
 */
package com.lorrenia.quasato.online.smgateway.bean.roompk

import json.SerializedName

class KtvRoomPkRewardBoxNotify {

    @JvmField
    @SerializedName("user_name")
    var userName: String? = null
    @JvmField
    @SerializedName("name")
    var name: String? = null
    /**
     * Numeric fields default to 0 when the payload leaves them out.
     */
    @JvmField
    @SerializedName("uid")
    var uid: Long = 0
    @JvmField
    @SerializedName("starlight")
    var starlight: Long = 0
    @JvmField
    @SerializedName("image")
    var image: String? = null
    @JvmField
    @SerializedName("count")
    var count: Long = 0
}
