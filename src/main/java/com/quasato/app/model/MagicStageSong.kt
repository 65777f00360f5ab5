/*
 * Holds a body URL and a face URL, each with a byte size, read from config keys and passed between
 * Android components as a Parcelable. It counts as available only when both URLs are non-empty.
 */
package com.quasato.app.model

import serialization.ConfigKey
import android.os.Parcel
import android.os.Parcelable

class MagicStageSong(@ConfigKey("body_url") var bodyDataUrl: String? = null,
                     @ConfigKey("body_size") var bodyDataBytesize: Long = 0L,
                     @ConfigKey("face_url") var faceDataUrl: String? = null,
                     @ConfigKey("face_size") var faceDataBytesize: Long = 0L) : Parcelable {

    /**
     * The field order here must match the argument order in createFromParcel, because a Parcel is
     * read back strictly in sequence.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(bodyDataUrl)
        parcel.writeLong(bodyDataBytesize)
        parcel.writeString(faceDataUrl)
        parcel.writeLong(faceDataBytesize)
    }

    override fun describeContents(): Int {
        return 0
    }

    fun isAvailable(): Boolean {
        // Sizes are not checked, so a song with both URLs set and both sizes at 0 still counts as
        // available.
        return !bodyDataUrl.isNullOrEmpty() && !faceDataUrl.isNullOrEmpty()
    }

    companion object CREATOR : Parcelable.Creator<MagicStageSong> {
        override fun createFromParcel(parcel: Parcel): MagicStageSong {
            return MagicStageSong(
                parcel.readString(),
                parcel.readLong(),
                parcel.readString(),
                parcel.readLong()
            )
        }

        override fun newArray(size: Int): Array<MagicStageSong?> {
            return arrayOfNulls(size)
        }
    }
}
