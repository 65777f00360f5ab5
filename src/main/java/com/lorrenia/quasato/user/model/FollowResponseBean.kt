/*
 * Extends the shared API response with the result of a follow call. It carries follow and friend
 * flags that start as false, a nullable container type, and optional nested recording info.
 */
package com.lorrenia.quasato.user.model

import json.SerializedName

/**
 * 关注回调的数据模型
 */
class FollowResponseBean : network.ApiResponse() {

    @JvmField
    @SerializedName("has_followed")
    var hasFollowed = false

    @JvmField
    @SerializedName("is_friends")
    var isFriend = false

    @JvmField
    @SerializedName("container_type")
    var containerType: String? = null

    @JvmField
    @SerializedName("recording_info")
    var recordingInfo: RecordingInfo? = null

    /**
     * Nested holder whose only field is a nullable Int, null unless the response supplies it.
     */
    class RecordingInfo {
        @JvmField
        @SerializedName("jump_collab")
        var jumpCollab: Int? = null
    }
}
