/*
 * Holds a style entry mapped from JSON by Gson, including two lists of colour strings, and parcels
 * it for passing between Android components. The lists are written with writeStringList and
 * rebuilt with createStringArrayList, so they come back as ArrayLists of the same strings. CREATOR
 * must read the fields in write order.
 */
package com.lorrenia.chatlib.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ExpBuddyStyle(
    @SerializedName("id")
    val id: Int,
    @SerializedName("name")
    val name: String?,
    @SerializedName("color")
    val color: String?,
    @SerializedName("category_bg_color")
    val categoryBgColor: List<String>?,
    @SerializedName("icon")
    val categoryIcon: String?,
    @SerializedName("bg_color")
    val bgColor: List<String>?
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(name)
        dest.writeString(color)
        // A null list is written as a null marker and comes back as null from
        // createStringArrayList, not as an empty list.
        dest.writeStringList(categoryBgColor)
        dest.writeString(categoryIcon)
        dest.writeStringList(bgColor)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<ExpBuddyStyle> = object : Parcelable.Creator<ExpBuddyStyle> {

            // Reads id, name, color, categoryBgColor, categoryIcon, bgColor in the same sequence
            // writeToParcel used.
            override fun createFromParcel(source: Parcel) = ExpBuddyStyle(
                source.readInt(),
                source.readString(),
                source.readString(),
                source.createStringArrayList(),
                source.readString(),
                source.createStringArrayList()
            )

            override fun newArray(size: Int) = arrayOfNulls<ExpBuddyStyle>(size)
        }
    }
}
