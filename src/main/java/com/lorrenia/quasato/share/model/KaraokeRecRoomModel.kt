package com.lorrenia.quasato.share.model

import com.google.gson.annotations.SerializedName

/**
 * The party rooms offered after a song is published (ApiService.karaokeRecRoom): the rooms singing
 * the song, the offer to create one, the order of these sections ("rooms", "create") and the link
 * of the published recording's card.
 */
class KaraokeRecRoomModel {
    @SerializedName("deeplink")
    var deeplink: String? = null

    @SerializedName("sort")
    var sort: List<String> = emptyList()

    @SerializedName("room_items")
    var roomItems: List<RoomItem>? = null

    @SerializedName("create_room_desc")
    var createRoomDesc: CreateRoomDesc? = null

    class RoomItem(
        @SerializedName("room_id") var roomId: String? = null,
        @SerializedName("name") var name: String? = null,
        @SerializedName("cover") var cover: String? = null,
        @SerializedName("online_count") var onlineCount: Int = 0,
        @SerializedName("deeplink") var deeplink: String? = null
    )

    class CreateRoomDesc(
        @SerializedName("title") var title: String? = null,
        @SerializedName("desc") var desc: String? = null,
        @SerializedName("deeplink") var deeplink: String? = null
    )
}
