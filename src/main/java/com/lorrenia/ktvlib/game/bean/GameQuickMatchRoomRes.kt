/*
 * Wraps the deep link for a quick room match and parcels it as one string.
 */
package com.lorrenia.ktvlib.game.bean

import aa.c_2
import android.os.Parcel
import android.os.Parcelable

data class GameQuickMatchRoomRes(
    @c_2("deep_link")
    val deeplink: String?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(deeplink)
    }

    companion object CREATOR : Parcelable.Creator<GameQuickMatchRoomRes> {
        /**
         * A null deeplink survives the round trip, because writeString and readString both accept
         * null.
         */
        override fun createFromParcel(parcel: Parcel): GameQuickMatchRoomRes =
            GameQuickMatchRoomRes(parcel.readString())

        override fun newArray(size: Int): Array<GameQuickMatchRoomRes?> =
            arrayOfNulls(size)
    }
}
