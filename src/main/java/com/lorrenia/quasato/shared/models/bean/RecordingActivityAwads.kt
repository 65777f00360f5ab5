/*
 * Holds a text and an image URL, parceled by hand so that both strings are written and read in the
 * same order.
 */
package com.lorrenia.quasato.shared.models.bean

import android.os.Parcel
import android.os.Parcelable
import he.c_2

class RecordingActivityAwads() : Parcelable {

    @c_2("text") var text: String? = ""
    @c_2("image_url") var imgUrl: String? = ""

    /**
     * Reads text and then imgUrl, matching the write order; swapping either side would swap the
     * two fields.
     */
    constructor(parcel: Parcel) : this() {
        text = parcel.readString()
        imgUrl = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(text)
        parcel.writeString(imgUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR exposes it under the field name that Parcel looks up.
     */
    companion object CREATOR : Parcelable.Creator<RecordingActivityAwads> {
        override fun createFromParcel(parcel: Parcel): RecordingActivityAwads {
            return RecordingActivityAwads(parcel)
        }

        override fun newArray(size: Int): Array<RecordingActivityAwads?> {
            return arrayOfNulls(size)
        }
    }

}
