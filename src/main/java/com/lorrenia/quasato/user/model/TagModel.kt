package com.lorrenia.quasato.user.model

import android.os.Parcel
import android.os.Parcelable
import he.c_2

/** A user tag as the API gives it (its text); the tag lists carry it in a parcel. */
class TagModel() : Parcelable {
    @c_2("content")
    var content: String? = null

    constructor(parcel: Parcel) : this() {
        content = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(content)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<TagModel> {
        override fun createFromParcel(parcel: Parcel): TagModel = TagModel(parcel)

        override fun newArray(size: Int): Array<TagModel?> = arrayOfNulls(size)
    }
}
