/*
 * Holds one text-and-color pair used as a tag in the coin seller message, with JSON keys for both
 * fields and Parcel support that writes text, then color.
 */
package com.lorrenia.chatlib.entity

import android.os.Parcel
import android.os.Parcelable
import json.SerializedName

class ChargeBrokerWelcomeText(
        @SerializedName(KEY_TEXT) val text: String,
        @SerializedName(KEY_COLOR) val color: String
) : Parcelable {

    companion object {
        const val KEY_TEXT = "text"
        const val KEY_COLOR = "color"

        @JvmField
        val CREATOR: Parcelable.Creator<ChargeBrokerWelcomeText> =
                ChargeBrokerWelcomeTextCreator()
    }


    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(text)
        dest.writeString(color)
    }

    class ChargeBrokerWelcomeTextCreator : Parcelable.Creator<ChargeBrokerWelcomeText> {
        /**
         * Reads both strings in the order they were written; !! throws a NullPointerException if
         * either reads as null, because both properties are non-null.
         */
        override fun createFromParcel(parcel: Parcel) = ChargeBrokerWelcomeText(
                parcel.readString()!!,
                parcel.readString()!!
        )

        override fun newArray(size: Int) = arrayOfNulls<ChargeBrokerWelcomeText>(size)
    }
}
