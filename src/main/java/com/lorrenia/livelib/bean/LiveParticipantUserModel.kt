package com.lorrenia.livelib.bean

import com.lorrenia.quasato.user.model.UserModel
import json.SerializedName

/**
 * One participant of LiveParticipantListBean: the user (with whether the current user follows
 * them), the call slot it is on (0 the first) and whether it calls with video.
 */
class LiveParticipantUserModel : UserModel() {
    @JvmField
    @SerializedName("index")
    var index: Int = 0

    @JvmField
    @SerializedName("is_video")
    var isVideo: Boolean = false
}
