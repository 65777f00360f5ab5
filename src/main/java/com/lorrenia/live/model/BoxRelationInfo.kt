/*
 * Describes a relation between two parties (type code, name, icon, color, plus from/to
 * identifiers, profiles and names) and parcels it as one int followed by nine nullable strings.
 */
package com.lorrenia.live.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import he.c_2

@Keep
data class BoxRelationInfo(
    @c_2("relation")
    val relation: Int,
    @c_2("relation_name")
    val relationName: String? = null,
    @c_2("relation_icon")
    val relationIcon: String? = null,
    @c_2("from")
    val from: String? = null,
    @c_2("to")
    val to: String? = null,
    @c_2("from_profile")
    val fromProfile: String? = null,
    @c_2("to_profile")
    val toProfile: String? = null,
    @c_2("color")
    val color: String? = null,
    @c_2("from_name")
    val fromName: String? = null,
    @c_2("to_name")
    val toName: String? = null,
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<BoxRelationInfo> {
        override fun createFromParcel(parcel: Parcel): BoxRelationInfo {
            // Arguments are positional, and all nine after the first are strings. Reordering
            // constructor parameters or writes would silently swap values rather than fail, so the
            // read order here must match writeToParcel exactly.
            return BoxRelationInfo(
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<BoxRelationInfo?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * No file descriptors are written, so the content flags are 0.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Nulls in the optional strings survive the round trip, since writeString and readString carry
     * null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(relation)
        parcel.writeString(relationName)
        parcel.writeString(relationIcon)
        parcel.writeString(from)
        parcel.writeString(to)
        parcel.writeString(fromProfile)
        parcel.writeString(toProfile)
        parcel.writeString(color)
        parcel.writeString(fromName)
        parcel.writeString(toName)
    }
}
