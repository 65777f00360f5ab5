/*
 * Carries the text, key and timestamp of a tab's popup, parceled as two strings and then a long,
 * and read back in the same order. It writes no presence flag of its own, because ShopTab writes
 * that before calling it.
 */
package com.lorrenia.shoplib.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ShopTabPopupDialog(
    @SerializedName("text") val text: String? = null,
    @SerializedName("key") private val key: String? = null,
    @SerializedName("timestamp") private val timestamp: Long = 0
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(text)
        dest.writeString(key)
        // The timestamp is written as a long, so its full 64-bit value survives the round trip.
        dest.writeLong(timestamp)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ShopTabPopupDialog> {
        override fun createFromParcel(parcel: Parcel): ShopTabPopupDialog {
            return ShopTabPopupDialog(
                parcel.readString(),
                parcel.readString(),
                parcel.readLong()
            )
        }

        override fun newArray(size: Int): Array<ShopTabPopupDialog?> {
            return arrayOfNulls(size)
        }
    }
}
