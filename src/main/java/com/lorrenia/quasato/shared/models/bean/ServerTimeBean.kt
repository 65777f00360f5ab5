/*
 * Carries one server timestamp as a Long, defaulting to 0, through a hand-written Parcelable. The
 * Parcel constructor reads exactly the one long that writeToParcel writes.
 */
package com.lorrenia.quasato.shared.models.bean

import android.os.Parcel
import android.os.Parcelable
import he.c_2

class ServerTimeBean() : Parcelable {
    /**
     * JvmField exposes timestamp to Java as a public field instead of a getter and setter.
     */
    @JvmField
    @c_2("timestamp")
    var timestamp: Long = 0

    constructor(parcel: Parcel) : this() {
        timestamp = parcel.readLong()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(timestamp)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR so that Android finds the static CREATOR field it needs to
     * unparcel this class.
     */
    companion object CREATOR : Parcelable.Creator<ServerTimeBean> {
        override fun createFromParcel(parcel: Parcel): ServerTimeBean {
            return ServerTimeBean(parcel)
        }

        override fun newArray(size: Int): Array<ServerTimeBean?> {
            return arrayOfNulls(size)
        }
    }

}
