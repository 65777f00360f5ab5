/*
 * Popup id, text and style that travel in a Parcel, each nullable Int written as a presence flag
 * plus the value when present.
 */
package com.lorrenia.quasato.bean

import android.os.Parcel
import android.os.Parcelable
import json.SerializedName

data class PrivacyPopup(
    @SerializedName("id")
    var id: Int?,
    @SerializedName("text")
    var text: String?,
    @SerializedName("icon_style")
    var style: Int?) : Parcelable {
    /**
     * Example: id = 7 writes 1 then 7, while id = null writes only 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) = with (parcel) {
        id.let {
            if (it == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(it)
            }
        }
        writeString(text)
        style.let {
            if (it == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(it)
            }
        }
    }
    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<PrivacyPopup> {
        /**
         * Reads must match the write order exactly (flag and id, then text, then flag and style),
         * and Kotlin evaluates these arguments left to right.
         */
        override fun createFromParcel(parcel: Parcel): PrivacyPopup = with (parcel) {
            PrivacyPopup(
                if (readInt() == 0) null else readInt(),
                readString(),
                if (readInt() == 0) null else readInt())
        }

        override fun newArray(size: Int): Array<PrivacyPopup?> = arrayOfNulls(size)
    }
}
