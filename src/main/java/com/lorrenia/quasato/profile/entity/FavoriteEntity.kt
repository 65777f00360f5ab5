package com.lorrenia.quasato.profile.entity

import android.os.Parcel
import com.lorrenia.quasato.general.bean.Recordings

/** A favourite row of a profile's products page: a shared row that also shows when it was favourited. */
class FavoriteEntity(recordings: Recordings?) : SharedEntity(recordings) {

    constructor(parcel: Parcel) : this(parcel.readParcelable<Recordings>(Recordings::class.java.classLoader))

    companion object CREATOR : android.os.Parcelable.Creator<FavoriteEntity> {
        override fun createFromParcel(parcel: Parcel) = FavoriteEntity(parcel)
        override fun newArray(size: Int) = arrayOfNulls<FavoriteEntity>(size)
    }
}
