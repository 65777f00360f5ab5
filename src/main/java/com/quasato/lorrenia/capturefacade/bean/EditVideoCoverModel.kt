/*
 * Pairs a cover time in milliseconds with an optional EditPictureItemInfo, and parcels the long
 * first and the nested Parcelable second.
 */
package com.quasato.lorrenia.capturefacade.bean

import serialization.ConfigKey
import android.os.Parcel
import android.os.Parcelable

class EditVideoCoverModel(
    @field:ConfigKey("time_ms")
    var timeMs: Long = 0L,
    @field:ConfigKey("picture_item_info")
    var pictureItemInfo: EditPictureItemInfo? = null,
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(timeMs)
        parcel.writeParcelable(pictureItemInfo, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Reads in the same order as writeToParcel; the picture info is loaded with
     * EditPictureItemInfo's class loader, and a null that was written comes back as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readParcelable<EditPictureItemInfo>(EditPictureItemInfo::class.java.classLoader)
    )

    companion object CREATOR : Parcelable.Creator<EditVideoCoverModel> {
        override fun createFromParcel(parcel: Parcel): EditVideoCoverModel {
            return EditVideoCoverModel(parcel)
        }

        override fun newArray(size: Int): Array<EditVideoCoverModel?> {
            return arrayOfNulls(size)
        }
    }
}
