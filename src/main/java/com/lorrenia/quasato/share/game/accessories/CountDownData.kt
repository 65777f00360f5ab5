/*
 * Holds a countdown window, given as start and end times in milliseconds, plus display fields. The
 * time queries read the system clock each time they are called. It travels between Android
 * components as a Parcelable, and the write and create steps must use the same field order.
 */
package com.lorrenia.quasato.share.game.accessories

import android.os.Parcel
import android.os.Parcelable

import he.c_2

data class CountDownData( // 开始时间 in ms
        @field:c_2("start_time") val startTime: Long = 0L,
        @field:c_2("end_time") val endTime: Long = 0L,
        @field:c_2("show_type") val showType: Int = 0,
        @field:c_2("icon") val icon: String? = null,
        @field:c_2("title") val title: String? = null
) : Parcelable {

    /**
     * Division truncates toward zero: 10,500 ms left gives 10, and 1,500 ms past the end gives -1.
     */
    val remainingSeconds: Long
        get() = (endTime - System.currentTimeMillis()) / 1000

    val isEnded: Boolean
        get() = System.currentTimeMillis() >= endTime

    val isActive: Boolean
        get() {
            val now = System.currentTimeMillis()
            // Both ends are inclusive, so at exactly endTime this and isEnded are both true.
            return startTime <= now && now <= endTime
        }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(startTime)
        parcel.writeLong(endTime)
        parcel.writeInt(showType)
        parcel.writeString(icon)
        parcel.writeString(title)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CountDownData> {
            override fun createFromParcel(parcel: Parcel): CountDownData {
                // Reads in the order writeToParcel wrote; changing one side alone scrambles the
                // fields.
                return CountDownData(
                        parcel.readLong(),
                        parcel.readLong(),
                        parcel.readInt(),
                        parcel.readString(),
                        parcel.readString())
            }

            override fun newArray(size: Int): Array<CountDownData?> {
                return arrayOfNulls(size)
            }
        }
    }
}
