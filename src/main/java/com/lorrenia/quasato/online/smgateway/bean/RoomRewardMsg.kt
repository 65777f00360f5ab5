package com.lorrenia.quasato.online.smgateway.bean

import com.google.gson.annotations.SerializedName

/** A reward a user gave in the room (money of a type, an amount), played over the room like a gift. */
class RoomRewardMsg {
    @SerializedName("from_user_id")
    var fromUserId: Long = 0L

    @SerializedName("from_user_name")
    var fromUserName: String? = null

    @SerializedName("reward_type")
    var rewardType: Int = 0

    @SerializedName("money_type")
    var moneyType: Int = 0

    @SerializedName("name")
    var name: String? = null

    @SerializedName("amount")
    var amount: Long = 0L
}
