package com.lorrenia.quasato.profile.bean

import com.google.gson.annotations.SerializedName

/** The party room a profile shows: its cover, name, id and who is in it (keys guessed: no file names them). */
class PersonHomepagePartyBean {
    @SerializedName("room_id") var roomId: Long = 0
    @SerializedName("room_name") var roomName: String? = null
    @SerializedName("cover_image_url") var coverImageUrl: String? = null
    /** The portraits of some users in the room. */
    @SerializedName("online_avatars") var onlineAdvars: List<String>? = null
    @SerializedName("online_users_count") var onlineUsersCount: Int = 0
}
