/*
 * One reward tier: a value paired with a level.
 */
package com.lorrenia.quasato.online.smgateway.bean.roompk

import json.SerializedName

class KtvRoomPkRewardConfig {
    @JvmField
    @SerializedName("value")
    var value = 0
    @JvmField
    @SerializedName("level")
    var level = 0
}
