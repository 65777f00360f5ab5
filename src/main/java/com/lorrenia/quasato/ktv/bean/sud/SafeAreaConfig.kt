/*
 * Holds top and bottom safe-area ints and parcels them top first, bottom second; the parcel
 * constructor must read in the same order or the values swap.
 */
package com.lorrenia.quasato.ktv.bean.sud

import android.os.Parcel
import android.os.Parcelable
import he.c_2

data class SafeAreaConfig(
        @c_2(value = ("top"))
        val top: Int = 0,
        @c_2(value = ("bottom"))
        val bottom: Int = 0
) : Parcelable {
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readInt()) {
    }

    /**
     * Both fields are non-null, so no presence flag is needed and a default instance parcels as
     * two zeros.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(top)
        parcel.writeInt(bottom)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SafeAreaConfig> {
        override fun createFromParcel(parcel: Parcel): SafeAreaConfig {
            return SafeAreaConfig(parcel)
        }

        override fun newArray(size: Int): Array<SafeAreaConfig?> {
            return arrayOfNulls(size)
        }
    }
}
