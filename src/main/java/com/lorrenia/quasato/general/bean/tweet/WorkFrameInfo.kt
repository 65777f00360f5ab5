/*
 * Holds a work frame's name, icon address and icon resource type, all nullable, and moves them
 * through a Parcel.
 */
package com.lorrenia.quasato.general.bean.tweet

import android.os.Parcel
import android.os.Parcelable
import he.c_2

data class WorkFrameInfo(
    @c_2("frame_name")
    val frameName: String?,
    @c_2("icon")
    val iconUrl: String?,
    @c_2("resource_type")
    val iconResourceType: String?
) : Parcelable {
    /**
     * Reads the three strings in the order writeToParcel writes them; a null written there comes
     * back as null, since readString allows it.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(frameName)
        parcel.writeString(iconUrl)
        parcel.writeString(iconResourceType)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<WorkFrameInfo> {
        override fun createFromParcel(parcel: Parcel): WorkFrameInfo {
            return WorkFrameInfo(parcel)
        }

        override fun newArray(size: Int): Array<WorkFrameInfo?> {
            return arrayOfNulls(size)
        }
    }
}
