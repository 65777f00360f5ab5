/*
 * Notification payload for a song-pick trigger, holding the triggering user, the gold amount and
 * whether the pick is free.
 */
package com.lorrenia.ktvlib.heartchorus.bean

import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import json.SerializedName

// 触发点歌
class HeartbeatChorusTriggerPickNotify : BaseHeartbeatNotify() {

    @SerializedName("user_info")
    var user: UserInfo? = null

    @SerializedName("pick_gold")
    var pickGold = 0

    @SerializedName("is_free")
    var isFree = false
}
