/*
 * Parcelable holder for a pendant activity's rank, score and joined flag, each field tagged with a
 * key through c_2.
 */
package com.lorrenia.quasato.general.pendant.view

import android.os.Parcel
import android.os.Parcelable
import he.c_2

class PendantActivityBean() : Parcelable {

    @JvmField
    @c_2("rank")
    var rank: Int = 0

    @JvmField
    @c_2("score")
    var score: Int = 0

    @JvmField
    @c_2("has_joined")
    var hasJoined: Boolean = false

    /**
     * Reads the fields in the same order writeToParcel writes them. The boolean travels as a byte,
     * 1 for true and 0 for false, and any nonzero byte reads as true.
     */
    constructor(parcel: Parcel) : this() {
        rank = parcel.readInt()
        score = parcel.readInt()
        hasJoined = parcel.readByte() != 0.toByte()
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(rank)
        parcel.writeInt(score)
        parcel.writeByte(if (hasJoined) 1 else 0)
    }

    /**
     * Android finds this object by the name CREATOR to rebuild instances from a Parcel.
     */
    companion object CREATOR: Parcelable.Creator<PendantActivityBean> {
        override fun createFromParcel(parcel: Parcel) = PendantActivityBean(parcel)

        override fun newArray(size: Int): Array<PendantActivityBean?> = arrayOfNulls(size)
    }
}
