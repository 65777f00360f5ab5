package com.lorrenia.buddy.buddy.bean

import android.os.Parcel
import android.os.Parcelable
import json.SerializedName

/** One choice of the buddy square's filter, as the buddy config lists it. */
class Filter(
    @SerializedName("name")
    val name: String? = null
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Filter> {
        override fun createFromParcel(source: Parcel): Filter = Filter(source.readString())

        override fun newArray(size: Int): Array<Filter?> = arrayOfNulls(size)
    }
}
