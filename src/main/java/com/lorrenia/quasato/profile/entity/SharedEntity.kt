package com.lorrenia.quasato.profile.entity

import android.os.Parcel
import android.os.Parcelable
import com.lorrenia.quasato.general.bean.Recordings

/** A row of a profile's products page made from a recording. */
open class SharedEntity(val recordings: Recordings?) : Parcelable {

    /** The recording, its singer and its song, as the row shows them. */
    val recording get() = recordings?.recording
    val user get() = recordings?.user
    val song get() = recordings?.song

    constructor(parcel: Parcel) : this(parcel.readParcelable<Recordings>(Recordings::class.java.classLoader))

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(recordings, flags)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<SharedEntity> {
        override fun createFromParcel(parcel: Parcel) = SharedEntity(parcel)
        override fun newArray(size: Int) = arrayOfNulls<SharedEntity>(size)
    }
}
