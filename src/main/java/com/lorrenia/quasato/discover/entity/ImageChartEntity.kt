/*
 * Carries no data through a Parcel: writeToParcel writes nothing and the Parcel constructor reads
 * nothing, so createFromParcel always yields a fresh empty instance and newArray an all-null
 * array.
 */
package com.lorrenia.quasato.discover.entity

import android.os.Parcel
import android.os.Parcelable

class ImageChartEntity() : Parcelable {
    constructor(parcel: Parcel) : this()

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
    }

    companion object CREATOR : Parcelable.Creator<ImageChartEntity> {
        override fun createFromParcel(parcel: Parcel): ImageChartEntity {
            return ImageChartEntity(parcel)
        }

        override fun newArray(size: Int): Array<ImageChartEntity?> {
            return arrayOfNulls(size)
        }
    }

}
