package com.lorrenia.quasato.profile.entity

import android.os.Parcel
import android.os.Parcelable
import com.lorrenia.quasato.general.bean.Recordings

/** A row of a profile's products page made from a recording. */
class CollabEntity(val recordings: Recordings?) : Parcelable {

    /** The recording and its song, as the row shows them. */
    val recording get() = recordings?.recording
    val song get() = recordings?.song

    fun isVideo(): Boolean = recordings?.isVideo() == true

    constructor(parcel: Parcel) : this(parcel.readParcelable<Recordings>(Recordings::class.java.classLoader))

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(recordings, flags)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<CollabEntity> {
        override fun createFromParcel(parcel: Parcel) = CollabEntity(parcel)
        override fun newArray(size: Int) = arrayOfNulls<CollabEntity>(size)
    }
}
