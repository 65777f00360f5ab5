package com.lorrenia.quasato.ktv.bean

import com.google.gson.annotations.SerializedName

/**
 * The skins a party room wears: its seats' and its background's.
 */
class KtvRoomSkinsBean {

    class KtvSeatSkin {
        /** The folder of the seat background's frames. */
        @SerializedName("seat_bg_file_folder")
        var seatBgFileFolder: String? = null
    }

    class KtvRoomBgSkin {
        @SerializedName("room_bg_url")
        var roomBgUrl: String? = null

        @SerializedName("room_cover")
        var roomCover: String? = null
    }
}
