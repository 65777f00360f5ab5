/*
 * Carries two experience counts, total and today, and parcels them as two ints. The class is open
 * so that a subclass can append its own fields after these two.
 */
package com.lorrenia.livelib.bean

import aa.c_2
import android.os.Parcel
import android.os.Parcelable

open class LiveRoomExpBean() : Parcelable {
    @JvmField
    @c_2(value = "total_exp")
    var totalExp: Int = 0
    @JvmField
    @c_2(value = "today_exp")
    var todayExp: Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(totalExp)
        parcel.writeInt(todayExp)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Reads totalExp then todayExp, the order writeToParcel writes them; a subclass that reads
     * more must call this constructor first.
     */
    constructor(parcel: Parcel) : this() {
        totalExp = parcel.readInt()
        todayExp = parcel.readInt()
    }

    companion object CREATOR : Parcelable.Creator<LiveRoomExpBean> {
        override fun createFromParcel(parcel: Parcel): LiveRoomExpBean {
            return LiveRoomExpBean(parcel)
        }

        override fun newArray(size: Int): Array<LiveRoomExpBean?> {
            return arrayOfNulls(size)
        }
    }
}
