package com.lorrenia.quasato.quarorix.detail.model

import android.os.Parcel
import android.os.Parcelable

/** A body of the API and its callers (ApiService); Gson reads and writes it. A profile's photos page keeps copies of it. */
class PictureDetailModel() : Parcelable {
    constructor(other: PictureDetailModel) : this()

    override fun writeToParcel(dest: Parcel, flags: Int) {}

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<PictureDetailModel> {
        override fun createFromParcel(parcel: Parcel) = PictureDetailModel()
        override fun newArray(size: Int) = arrayOfNulls<PictureDetailModel>(size)
    }
}
