/*
 * Describes one game accessory entry with an identifier, icon, title, deep link, optional
 * countdown and mutable edit flag, and chooses which icon to show from the countdown. As a
 * Parcelable it embeds CountDownData's parcel layout after a presence marker, so the reader must
 * follow the writer step for step.
 */
package com.lorrenia.quasato.share.game.accessories

import android.os.Parcel
import android.os.Parcelable

import he.c_2

data class GameAccessoriesBean(
        @field:c_2("identify") val identify: String? = null,
        @field:c_2("icon") val icon: String? = null,
        @field:c_2("title") val title: String? = null,
        @field:c_2("deep_link") val deepLink: String? = null,
        @field:c_2("count_down_data") val countDownData: CountDownData? = null,
        @field:c_2("edit") var edit: Boolean = false
) : Parcelable {

    // Countdown icon when the countdown has a start, an end and an icon; otherwise the plain icon
    val displayIcon: String?
        get() = if (countDownData?.startTime != 0L && countDownData?.endTime != 0L && countDownData?.icon != null) {
            // The non-null icon check also rules out a null countDownData, so a missing countdown,
            // or one with a zero start or end, falls through to icon.
            countDownData.icon
        } else {
            icon
        }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(identify)
        parcel.writeString(icon)
        parcel.writeString(title)
        parcel.writeString(deepLink)
        // A 0 or 1 marker comes before the nested fields so the reader knows whether to parse
        // them.
        if (countDownData == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            countDownData.writeToParcel(parcel, flags)
        }
        parcel.writeInt(if (edit) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<GameAccessoriesBean> {
            override fun createFromParcel(parcel: Parcel): GameAccessoriesBean {
                // Arguments are evaluated left to right, which matches the write order; for edit,
                // any nonzero int reads as true.
                return GameAccessoriesBean(
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        if (parcel.readInt() == 0) null else CountDownData.CREATOR.createFromParcel(parcel),
                        parcel.readInt() != 0)
            }

            override fun newArray(size: Int): Array<GameAccessoriesBean?> {
                return arrayOfNulls(size)
            }
        }
    }
}
