/*
 * Carries a video's name and path across Android component boundaries as a Parcelable value.
 * Equality and hash depend on both fields. writeToParcel stores name and then path, and CREATOR
 * reads them back in that same order to rebuild an equal instance.
 */
package com.lorrenia.livelib.videofileplay.utils

import android.os.Parcel
import android.os.Parcelable

class Video(val name: String, val path: String) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other !is Video -> false
            name != other.name -> false
            path != other.path -> false
            else -> true
        }
    }

    override fun hashCode(): Int {
        // Combines both fields: for example, name hash 2 and path hash 5 give 31*2+5 = 67.
        return 31 * name.hashCode() + path.hashCode()
    }

    override fun toString(): String {
        return "Video(name=$name, path=$path)"
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(path)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<Video> = object : Parcelable.Creator<Video> {
            override fun newArray(size: Int): Array<Video?> {
                return arrayOfNulls(size)
            }

            override fun createFromParcel(parcel: Parcel): Video {
                // The reads must match the write order, and a null string read from the parcel
                // throws here.
                return Video(parcel.readString()!!, parcel.readString()!!)
            }
        }
    }
}
