/*
 * Holds a list of background color strings plus an optional font color and text, mapped to the c_2
 * keys and passed through Android Parcel. The fields are written as list, font color, text, and
 * createFromParcel reads them back in that order, so both methods must change together.
 */
package com.lorrenia.chatlib.entity

import android.os.Parcel
import android.os.Parcelable
import he.c_2

data class InviteSecondaryAgentRst(
    @c_2("bg_colors")
    val bgColors: List<String>,
    @c_2("font_color")
    val fontColor: String?,
    @c_2("text")
    val text: String?
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeStringList(bgColors)
        dest.writeString(fontColor)
        dest.writeString(text)
    }

    companion object CREATOR : Parcelable.Creator<InviteSecondaryAgentRst> {
        override fun createFromParcel(parcel: Parcel): InviteSecondaryAgentRst {
            // bgColors is non-null, so writeToParcel always writes a real list and the non-null
            // assertion on the read holds.
            return InviteSecondaryAgentRst(
                parcel.createStringArrayList()!!,
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<InviteSecondaryAgentRst?> {
            return arrayOfNulls(size)
        }
    }

}
