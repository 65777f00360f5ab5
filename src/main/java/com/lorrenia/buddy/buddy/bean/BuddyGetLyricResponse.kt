/*
 * Carries a song's id, name and lyric text, all nullable strings decoded by their JsonKey names,
 * through a Parcel.
 */
package com.lorrenia.buddy.buddy.bean

import android.os.Parcel
import android.os.Parcelable
import json.JsonKey

data class BuddyGetLyricResponse(
    @JsonKey("song_id")
    val songId: String? = null,
    @JsonKey("song_name")
    val songName: String? = null,
    @JsonKey("lyric")
    val lyric: String? = null
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(songId)
            writeString(songName)
            writeString(lyric)
        }
    }

    companion object CREATOR : Parcelable.Creator<BuddyGetLyricResponse> {
        override fun createFromParcel(parcel: Parcel): BuddyGetLyricResponse {
            // Reads the three strings in the order writeToParcel wrote them: id, name, then lyric.
            // A null written by writeString comes back as null.
            return BuddyGetLyricResponse(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
            )
        }

        override fun newArray(size: Int): Array<BuddyGetLyricResponse?> {
            return arrayOfNulls(size)
        }
    }
}
