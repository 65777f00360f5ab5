/*
 * Holds gold and silver counts plus configType, type and name strings as mutable fields that
 * default to zero or empty, and implements Parcelable with CREATOR building instances through the
 * Parcel constructor.
 */
package com.lorrenia.recorderinterfacelib.bean

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
class AudioConfigPriceBean() : Parcelable {
    var gold: Int = 0
    var silver: Int = 0

    var configType: String = ""

    var type: String = ""
    var name: String = ""

    // Nothing is parcelled; a bean read from a parcel has default values
    constructor(parcel: Parcel) : this()

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
    }

    companion object CREATOR : Parcelable.Creator<AudioConfigPriceBean> {
        override fun createFromParcel(parcel: Parcel): AudioConfigPriceBean {
            return AudioConfigPriceBean(parcel)
        }

        /**
         * Returns an array of the requested size filled with nulls, as the Parcelable array
         * contract expects.
         */
        override fun newArray(size: Int): Array<AudioConfigPriceBean?> {
            return arrayOfNulls(size)
        }
    }
}
