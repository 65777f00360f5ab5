/*
 * Holds a seat invitation (seat id, inviter id and expiry) and round-trips it through a Parcel.
 * Each nullable field is written as an int flag, followed by its value only when non-null.
 * expireTime is non-null and is always written. The private constructor must therefore read the
 * entries in exactly the order writeToParcel writes them.
 */
package com.lorrenia.livelib.bean

import aa.c_2
import android.os.Parcel
import android.os.Parcelable

class LiveMultiPlayerInviteNotify(
    @c_2("seat_id")
    var seatId : Int? = null,
    @c_2("inviter")
    var inviterId : Long? = null,
    @c_2("expire_time")
    var expireTime : Long = 0
) : LiveBaseNotify(), Parcelable {
    /**
     * Example: seatId=3, inviterId=null and expireTime=100 are written as 1, 3, 0, 100. Reading
     * takes flag 1 and then int 3, then flag 0 with no long, then long 100.
     */
    private constructor(parcel: Parcel) : this(
        if(parcel.readInt() == 0) null else parcel.readInt(),
        if(parcel.readInt() != 0) parcel.readLong() else null,
        parcel.readLong()
    ) {

    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if(seatId != null) 1 else 0)
        if(seatId != null)  parcel.writeInt(seatId!!)

        parcel.writeInt(if(inviterId != null) 1 else 0)
        if(inviterId != null)  parcel.writeLong(inviterId!!)

        parcel.writeLong(expireTime)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<LiveMultiPlayerInviteNotify> {
            override fun createFromParcel(parcel: Parcel): LiveMultiPlayerInviteNotify {
                return LiveMultiPlayerInviteNotify(parcel)
            }

            override fun newArray(size: Int): Array<LiveMultiPlayerInviteNotify?> {
                return arrayOfNulls(size)
            }
        }
    }
}
