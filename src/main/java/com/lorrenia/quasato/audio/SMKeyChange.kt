package com.lorrenia.quasato.audio

import android.os.Parcel
import android.os.Parcelable

/** A key change in a recording: from this time (ms) on, the song is shifted by this many semitones. */
class SMKeyChange(var time: Long = 0, var key: Int = 0) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(time)
        parcel.writeInt(key)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<SMKeyChange> {
        override fun createFromParcel(parcel: Parcel): SMKeyChange = SMKeyChange(parcel.readLong(), parcel.readInt())

        override fun newArray(size: Int): Array<SMKeyChange?> = arrayOfNulls(size)
    }
}
