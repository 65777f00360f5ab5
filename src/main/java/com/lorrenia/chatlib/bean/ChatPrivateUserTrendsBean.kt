/*
 * Holds one user trends entry parsed by Gson: an ID, a cover, content, a creation time and an
 * sm_type. Every field may be null.
 */
package com.lorrenia.chatlib.bean

import com.google.gson.annotations.SerializedName

class ChatPrivateUserTrendsBean(
    @SerializedName("id")
    var smId: String?,
    @SerializedName("cover")
    var smCover: String?,
    @SerializedName("content")
    var smContent: String?,
    @SerializedName("create_time")
    var smTime: Long?,
    @SerializedName("sm_type")
    var smType: Int?
) {
    companion object {
        /**
         * The sm_type value that marks an entry as a video. smType is nullable, so a missing type
         * never equals it.
         */
        const val SM_TYPE_VIDEO = 2
    }
}
