package com.lorrenia.livelib.bean

import android.os.Parcel
import android.os.Parcelable
import he.c_2

/**
 * The server's reminder to the anchor of an empty live (the empty-live dialog, LivePlayEmptyTipsDialog): its kind
 * ([notifyType]: 101 nobody watching, 201/301/901 the live is about to be stopped, 102/103 a punishment), how many
 * times it came ([counter]) and the time the anchor has to answer, in milliseconds ([countDownTime], 0: the default).
 */
class LivePlayEmptyBean() : Parcelable {
    @JvmField
    @c_2("notify_type")
    var notifyType: Int = 0

    @JvmField
    @c_2("counter")
    var counter: Int = 0

    @JvmField
    @c_2("count_down_time")
    var countDownTime: Long = 0

    private constructor(parcel: Parcel) : this() {
        notifyType = parcel.readInt()
        counter = parcel.readInt()
        countDownTime = parcel.readLong()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(notifyType)
        parcel.writeInt(counter)
        parcel.writeLong(countDownTime)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<LivePlayEmptyBean> {
        override fun createFromParcel(parcel: Parcel): LivePlayEmptyBean = LivePlayEmptyBean(parcel)

        override fun newArray(size: Int): Array<LivePlayEmptyBean?> = arrayOfNulls(size)
    }
}
