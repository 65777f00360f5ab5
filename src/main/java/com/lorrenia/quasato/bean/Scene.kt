/*
 * Scene key, name and nullable enable flag that travel in a Parcel, with enable stored as a
 * presence flag followed by 1 or 0.
 */
package com.lorrenia.quasato.bean

import android.os.Parcel
import android.os.Parcelable
import json.SerializedName

class Scene (
    @SerializedName("key")
    val key: String?,
    @SerializedName("name")
    val name: String?,
    @SerializedName("enable")
    var enable: Boolean?
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) = with (parcel) {
        writeString(key)
        writeString(name)
        // Example: enable = false writes 1 then 0, true writes 1 then 1, and null writes only 0.
        enable.let {
            if (it == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(if (it) 1 else 0)
            }
        }
    }
    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Scene> {
        /**
         * The second readInt runs only when the flag is non-zero, matching the write side.
         */
        override fun createFromParcel(parcel: Parcel) = with (parcel) {
            Scene(
                readString(),
                readString(),
                if (readInt() == 0) null else readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<Scene?> = arrayOfNulls(size)
    }
}
