/*
 * Parcelable chart entity holding Recordings. Its inherited text fields and list go through a
 * parcel in one fixed order.
 */
package com.lorrenia.quasato.discover.entity

import android.os.Parcel
import android.os.Parcelable
import com.lorrenia.quasato.general.bean.Recordings

class RegionRankEntity() : ChartEntity<Recordings>() {
    /**
     * Reads fields in exactly the order writeToParcel writes them. Any change to one order must be
     * copied to the other, or values land in the wrong fields.
     */
    constructor(parcel: Parcel) : this() {
        title = parcel.readString()
        subtitle = parcel.readString()
        icon = parcel.readString()
        cover = parcel.readString()
        type = parcel.readString()
        key = parcel.readString()
        list = parcel.createTypedArrayList(Recordings.CREATOR)
        callback = parcel.readString()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(subtitle)
        dest.writeString(icon)
        dest.writeString(cover)
        dest.writeString(type)
        dest.writeString(key)
        dest.writeTypedList(list)
        dest.writeString(callback)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Parcelable
     * reading needs.
     */
    companion object CREATOR : Parcelable.Creator<RegionRankEntity> {
        override fun createFromParcel(parcel: Parcel): RegionRankEntity {
            return RegionRankEntity(parcel)
        }

        override fun newArray(size: Int): Array<RegionRankEntity?> {
            return arrayOfNulls(size)
        }
    }
}
