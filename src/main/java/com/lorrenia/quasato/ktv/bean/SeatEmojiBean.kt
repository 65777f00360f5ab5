/*
 * Holds a seat emoji's icon URL and bubble text, filled from the JSON keys "icon" and
 * "bubble_text", and passed between Android components as a Parcelable.
 */
package com.lorrenia.quasato.ktv.bean

import android.os.Parcel
import android.os.Parcelable
import json.SerializedName

data class SeatEmojiBean(
    @SerializedName("icon")
    var iconUrl: String? = null,
    @SerializedName("bubble_text")
    var bubbleText: String? = null
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(iconUrl)
        dest.writeString(bubbleText)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SeatEmojiBean> =
            object : Parcelable.Creator<com.lorrenia.quasato.ktv.bean.SeatEmojiBean> {
                override fun createFromParcel(source: Parcel): com.lorrenia.quasato.ktv.bean.SeatEmojiBean =
                    SeatEmojiBean(source.readString(), source.readString())

                override fun newArray(size: Int): Array<com.lorrenia.quasato.ktv.bean.SeatEmojiBean?> =
                    arrayOfNulls(size)
            }
    }
}
