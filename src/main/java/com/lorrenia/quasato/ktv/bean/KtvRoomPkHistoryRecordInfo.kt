/*
 * Holds one PK record's fields, all nullable, as a Parcelable. Boxed numbers go through writeValue
 * and readValue so that a missing value stays null after the trip, and both sides keep one field
 * order.
 */
package com.lorrenia.quasato.ktv.bean

import android.os.Parcel
import android.os.Parcelable
import serialization.ConfigKey

/** One PK of a room's PK history: the two rooms, the winner and the credits it moved. */
class KtvRoomPkHistoryRecordInfo : Parcelable {
    @JvmField @ConfigKey("pk_time") var pkTime: Long? = null
    @JvmField @ConfigKey("from_room_id") var fromRoomId: Long? = null
    @JvmField @ConfigKey("to_room_id") var toRoomId: Long? = null
    @JvmField @ConfigKey("win_room_id") var winRoomId: Long? = null
    @JvmField @ConfigKey("from_room_cover") var fromRoomCover: String? = null
    @JvmField @ConfigKey("to_room_cover") var toRoomCover: String? = null
    @JvmField @ConfigKey("credits") var credits: Int? = null

    override fun describeContents(): Int = 0

    /**
     * writeValue tags each value with its type ahead of the data, which lets null be written for
     * the Long and Int fields; writeLong or writeInt could not carry null.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(pkTime)
        dest.writeValue(fromRoomId)
        dest.writeValue(toRoomId)
        dest.writeValue(winRoomId)
        dest.writeString(fromRoomCover)
        dest.writeString(toRoomCover)
        dest.writeValue(credits)
    }

    companion object CREATOR : Parcelable.Creator<KtvRoomPkHistoryRecordInfo> {
        /**
         * One loader is shared by every readValue call below.
         */
        private val loader = KtvRoomPkHistoryRecordInfo::class.java.classLoader

        override fun createFromParcel(parcel: Parcel) = KtvRoomPkHistoryRecordInfo().apply {
            // readValue returns Any?, and the cast to Long? keeps null as null; a value of another
            // type in this slot would throw ClassCastException.
            pkTime = parcel.readValue(loader) as Long?
            fromRoomId = parcel.readValue(loader) as Long?
            toRoomId = parcel.readValue(loader) as Long?
            winRoomId = parcel.readValue(loader) as Long?
            fromRoomCover = parcel.readString()
            toRoomCover = parcel.readString()
            // credits was written as an Int value, so it is cast back to Int?, not Long?.
            credits = parcel.readValue(loader) as Int?
        }

        override fun newArray(size: Int): Array<KtvRoomPkHistoryRecordInfo?> = arrayOfNulls(size)
    }
}
