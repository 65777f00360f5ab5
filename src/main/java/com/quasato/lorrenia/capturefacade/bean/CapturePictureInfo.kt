/*
 * Each field crosses a Parcel in a fixed order, pictures first and index second; the Parcel
 * constructor must read them back in exactly that order.
 */
package com.quasato.lorrenia.capturefacade.bean

import android.os.Parcel
import android.os.Parcelable

/** A picture capture's pictures (each with its edits) and the one the editor shows. */
class CapturePictureInfo() : Parcelable {
    var pictureList: MutableList<EditPictureItemInfo> = ArrayList()
    var currentIndex: Int = 0

    constructor(parcel: Parcel) : this() {
        // A missing typed list in the parcel becomes an empty list, so pictureList is never null
        // after reading.
        pictureList = parcel.createTypedArrayList(EditPictureItemInfo.CREATOR) ?: ArrayList()
        currentIndex = parcel.readInt()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeTypedList(pictureList)
        parcel.writeInt(currentIndex)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<CapturePictureInfo> {
        override fun createFromParcel(parcel: Parcel) = CapturePictureInfo(parcel)
        override fun newArray(size: Int) = arrayOfNulls<CapturePictureInfo>(size)
    }
}
