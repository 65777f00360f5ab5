/*
 * Gson body for posting an announcement to a room. It names the room kind, the owner, the room id
 * and the text, all exposed as plain Java fields.
 */
package com.lorrenia.quasato.online.bean

import com.google.gson.annotations.SerializedName

class UserAnnouncementRequest {

    /**
     * Holds one of the companion codes: 1 live, 2 KTV or 3 multi-voice. The default 0 matches none
     * of them.
     */
    @JvmField
    @SerializedName("room_type")
    var roomType: Int = 0

    @JvmField
    @SerializedName("owner_id")
    var ownerId: String? = null

    @JvmField
    @SerializedName("room_id")
    var roomId: String? = null

    @JvmField
    @SerializedName("content")
    var content: String? = null

    companion object {

        const val ROOM_TYPE_LIVE = 1

        const val ROOM_TYPE_KTV = 2

        const val ROOM_TYPE_MULTI_VOICE = 3
    }
}
