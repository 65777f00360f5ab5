/*
 * Holds a singing-king room status and moves it between processes via Parcel. The proto conversion
 * copies its four values, mapping the proto's isStart to isOpen. writeToParcel and the Creator
 * must stay in step field for field, or each later value is misread.
 */
package com.lorrenia.quasato.ktv.bean

import android.os.Parcel
import android.os.Parcelable
import he.c_2

data class SingingKingRoomStatus(
    @c_2("king_id")
    var kingId: Long? = 0,
    @c_2("is_start")
    var isOpen: Boolean? = false,
    @c_2("start_time")
    var startTime: Long? = 0,
    @c_2("end_time")
    var endTime: Long? = 0,
) : Parcelable {

    /**
     * Builds a new bean from the proto and never reads or changes the receiver's own fields, so
     * any instance can be used to call it.
     */
    fun parseProto(item : com.lorrenia.quasato.online.proto.SingingKingRoomStatus): com.lorrenia.quasato.ktv.bean.SingingKingRoomStatus {
        val bean = com.lorrenia.quasato.ktv.bean.SingingKingRoomStatus()

        bean.kingId = item.kingId
        bean.isOpen = item.isStart
        bean.startTime = item.startTime
        bean.endTime= item.endTime

        return bean
    }

    /**
     * Each field goes out as a presence int (0 for null, 1 for set), followed by its value only
     * when set; a null startTime therefore takes one int and no long.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (kingId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(kingId!!)
        }
        if (isOpen == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // A Boolean is written as an int, 1 for true and 0 for false.
            parcel.writeInt(if (isOpen!!) 1 else 0)
        }
        if (startTime == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(startTime!!)
        }
        if (endTime == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(endTime!!)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<SingingKingRoomStatus> {
        override fun createFromParcel(parcel: Parcel): SingingKingRoomStatus {
            // The reads follow the write order and the constructor's parameter order; a presence
            // int of 0 yields null without consuming a value.
            return SingingKingRoomStatus(
                if (parcel.readInt() == 0) null else parcel.readLong(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readLong(),
                if (parcel.readInt() == 0) null else parcel.readLong()
            )
        }

        override fun newArray(size: Int): Array<SingingKingRoomStatus?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SingingKingRoomStatus> = Creator()
    }
}
