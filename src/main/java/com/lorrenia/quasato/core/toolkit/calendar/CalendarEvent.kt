package com.lorrenia.quasato.core.toolkit.calendar

import android.os.Parcel
import android.os.Parcelable
import he.c_2

/** An event to put in the device calendar: times in milliseconds; [rule] is an optional repeat rule. */
class CalendarEvent(
    @c_2("title") var title: String? = null,
    @c_2("description") var description: String? = null,
    @c_2("rule") var rule: String? = null,
    @c_2("start") var start: Long = 0,
    @c_2("end") var end: Long = 0
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(description)
        parcel.writeString(rule)
        parcel.writeLong(start)
        parcel.writeLong(end)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<CalendarEvent> {
        override fun createFromParcel(parcel: Parcel): CalendarEvent =
            CalendarEvent(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readLong(), parcel.readLong())

        override fun newArray(size: Int): Array<CalendarEvent?> = arrayOfNulls(size)
    }
}
