package com.lorrenia.quasato.ktv.bean

import com.google.gson.annotations.SerializedName

/**
 * The skins a party room wears: its seats' and its background's.
 */
class KtvRoomSkinsBean {
    @SerializedName("seat_skin")
    var seatSkin: KtvSeatSkin? = null

    @SerializedName("room_bg_skin")
    var roomBgSkin: KtvRoomBgSkin? = null

    class KtvSeatSkin {
        /** The folder of the seat background's frames. */
        @SerializedName("seat_bg_file_folder")
        var seatBgFileFolder: String? = null

        /** The animated webp played around a speaking user's avatar. */
        @SerializedName("seat_ripple_webp")
        var seatRippleWebp: String? = null

        /** The Lottie animation played around a speaking user's avatar (used when there is no webp). */
        @SerializedName("seat_ripple_lottie")
        var seatRippleLottie: String? = null

        fun isValidSeatBg(): Boolean = !seatBgFileFolder.isNullOrBlank()
    }

    class KtvRoomBgSkin {
        @SerializedName("room_bg_url")
        var roomBgUrl: String? = null

        @SerializedName("room_cover")
        var roomCover: String? = null
    }
}
