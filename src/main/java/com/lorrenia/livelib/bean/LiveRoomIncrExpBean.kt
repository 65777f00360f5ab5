/*
 * Extends the experience counts with an increment and keeps the same Parcel layout: the two
 * inherited ints come first, then incrExp.
 */
package com.lorrenia.livelib.bean

import aa.c_2
import android.os.Parcel
import android.os.Parcelable

class LiveRoomIncrExpBean : LiveRoomExpBean {
    @JvmField
    @c_2(value = "incr_exp")
    var incrExp: Int = 0

    constructor() : super()

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The super call must run first so that incrExp lands after the two inherited ints, where
        // the Parcel constructor reads it back after super(parcel).
        super.writeToParcel(parcel, flags)
        parcel.writeInt(incrExp)
    }

    override fun describeContents(): Int {
        return 0
    }

    constructor(parcel: Parcel) : super(parcel) {
        incrExp = parcel.readInt()
    }

    companion object CREATOR : Parcelable.Creator<LiveRoomIncrExpBean> {
        override fun createFromParcel(parcel: Parcel): LiveRoomIncrExpBean {
            return LiveRoomIncrExpBean(parcel)
        }

        override fun newArray(size: Int): Array<LiveRoomIncrExpBean?> {
            return arrayOfNulls(size)
        }
    }
}
