/*
 * Describes one activity-menu entry (type, deep link, gift ID, icon URL) that can be passed
 * through an Android Parcel. writeToParcel and CREATOR must read and write the fields in the same
 * order.
 */
package com.lorrenia.quasato.ktv.bean

import android.os.Parcel
import android.os.Parcelable
import he.c_2

data class KtvActivityMenuEntry(
    @c_2("type")
    val entryType: Int,
    @c_2("deep_link")
    val deepLink: String?,
    @c_2("gift_id")
    val giftId: Int,
    @c_2("icon_url")
    val iconUrl: String?,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The order is int, string, int, string, and createFromParcel reads them back in that order.
     * Reordering either side shifts the fields.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(entryType)
        dest.writeString(deepLink)
        dest.writeInt(giftId)
        dest.writeString(iconUrl)
    }

    companion object CREATOR : Parcelable.Creator<KtvActivityMenuEntry> {
        override fun createFromParcel(parcel: Parcel): KtvActivityMenuEntry {
            // readString may return null, which the nullable deepLink and iconUrl accept.
            return KtvActivityMenuEntry(parcel.readInt(), parcel.readString(), parcel.readInt(), parcel.readString())
        }

        override fun newArray(size: Int): Array<KtvActivityMenuEntry?> {
            return arrayOfNulls(size)
        }
    }

}
