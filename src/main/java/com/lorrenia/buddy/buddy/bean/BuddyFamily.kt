/*
 * Holds a family's display fields, decoded by their JsonKey names, and carries them across a
 * Parcel. writeToParcel and CREATOR.createFromParcel must handle the fields in the same order.
 * Each nullable Long is written with an int presence flag in front of it.
 */
package com.lorrenia.buddy.buddy.bean

import android.os.Parcel
import android.os.Parcelable
import json.JsonKey

data class BuddyFamily(
    @JsonKey("slogan")
    var slogan: String? = null,
    @JsonKey("icon")
    var icon: String? = null,
    @JsonKey("background")
    var background: String? = null,
    @JsonKey("android_background")
    var androidBackground: String? = null,
    @JsonKey("family_id")
    var family_id: Long? = null,
    @JsonKey("title")
    var title: String? = null,
    @JsonKey("group_id")
    var groupId: Long? = null,
    @JsonKey("cover_url")
    var coverUrl: String? = null,
    @JsonKey("region")
    var region: String? = null
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(slogan)
            writeString(icon)
            writeString(background)
            writeString(androidBackground)
            // A primitive long cannot hold null, so a 0 flag stands for null and a 1 flag is
            // followed by the value; for example, family_id 42 writes 1 and then 42.
            if (family_id == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeLong(family_id!!)
            }
            writeString(title)
            if (groupId == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeLong(groupId!!)
            }
            writeString(coverUrl)
            writeString(region)
        }
    }

    companion object CREATOR : Parcelable.Creator<BuddyFamily> {
        override fun createFromParcel(parcel: Parcel): BuddyFamily {
            // Reads in the exact write order, and each flag read decides whether the next long is
            // consumed, so adding or moving a field needs the same change in writeToParcel.
            return BuddyFamily(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<BuddyFamily?> {
            return arrayOfNulls(size)
        }
    }
}
