/*
 * Carries one recommended game entry and flattens it into a Parcel field by field. writeToParcel
 * and createFromParcel must use the same sequence: the gameId flag and value, three strings, then
 * isReport as an int.
 */
package com.lorrenia.quasato.general.bean

import android.os.Parcel
import android.os.Parcelable

import he.c_2

data class RecommendIconBean(
        @c_2("game_id")
        var gameId: Int? = null,
        @c_2("game_name")
        var gameName: String? = null,
        @c_2("icon")
        var gameIcon: String? = null,
        @c_2("deeplink")
        var deeplink: String? = null,
        @c_2("is_report")
        var isReport: Boolean = false
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // a 0 marks a missing gameId, a 1 is followed by its value
        val gameId = gameId
        if (gameId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(gameId)
        }
        parcel.writeString(gameName)
        parcel.writeString(gameIcon)
        parcel.writeString(deeplink)
        // isReport travels as 1 or 0, and on reading any nonzero int counts as true.
        parcel.writeInt(if (isReport) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RecommendIconBean> {
        override fun createFromParcel(parcel: Parcel): RecommendIconBean {
            // Arguments are evaluated left to right, so the flag is read before the optional
            // gameId and a flag of 0 skips the second readInt.
            return RecommendIconBean(
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<RecommendIconBean?> {
            return arrayOfNulls(size)
        }
    }

}
