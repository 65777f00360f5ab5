/*
 * Pairs a single self entry with a ranking list and copies both through a Parcel. Each
 * LiveMultiPlayerUser is written inline by its own writeToParcel, after a presence int, and the
 * list also writes its size before its entries. The private constructor reads them in the same
 * order through LiveMultiPlayerUser.CREATOR. Here the companion object itself serves as CREATOR.
 */
package com.lorrenia.livelib.bean

import aa.c_2
import android.os.Parcel
import android.os.Parcelable

class LiveMultiPlayerUserInfo(
    val self : LiveMultiPlayerUser?,
    @c_2("ranking_list")
    val ranks : MutableList<LiveMultiPlayerUser>? = null
) : Parcelable {
    /**
     * Reads self first and then the list. A list flag of 0 gives null, which is distinct from a
     * present list of size 0. For example, no self and two ranks read as 0, 1, 2, user, user.
     */
    private constructor(parcel: Parcel) : this(
        if(parcel.readInt() == 0) null else LiveMultiPlayerUser.CREATOR.createFromParcel(parcel),
        if(parcel.readInt() != 0)  {
            parcel.readInt().let { length ->
                ArrayList<LiveMultiPlayerUser>(length).apply {
                    for(i in 0 until length) {
                        add(LiveMultiPlayerUser.CREATOR.createFromParcel(parcel))
                    }
                }
            }
        } else null
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if(self == null) 0 else 1)
        self?.writeToParcel(parcel, flags)

        if(ranks == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(ranks.size)
            ranks.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LiveMultiPlayerUserInfo> {
        override fun createFromParcel(parcel: Parcel): LiveMultiPlayerUserInfo {
            return LiveMultiPlayerUserInfo(parcel)
        }

        override fun newArray(size: Int): Array<LiveMultiPlayerUserInfo?> {
            return arrayOfNulls(size)
        }
    }
}
