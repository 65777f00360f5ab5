package com.lorrenia.quasato.profile.entity

import android.os.Parcel
import android.os.Parcelable
import com.lorrenia.quasato.general.bean.Recordings

/** A row of a profile's products page made from a recording. */
class PostEntity(val recordings: Recordings?) : Parcelable {

    /** The recommend mark shown on the post. */
    var recommend: Boolean = false

    constructor(parcel: Parcel) : this(parcel.readParcelable<Recordings>(Recordings::class.java.classLoader))

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(recordings, flags)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<PostEntity> {
        override fun createFromParcel(parcel: Parcel) = PostEntity(parcel)
        override fun newArray(size: Int) = arrayOfNulls<PostEntity>(size)
    }
}
