/*
 * Holds the participant user list and the connection-mode string read from a participant list
 * payload.
 */
package com.lorrenia.livelib.bean

import androidx.annotation.Keep
import json.SerializedName

@Keep
class LiveParticipantListBean {
    @JvmField
    @SerializedName("user_list")
    var userList: List<LiveParticipantUserModel>? = null
    // 连麦类型
    @JvmField
    @SerializedName("mic_connect_type")
    var connectMode: String? = null
}
