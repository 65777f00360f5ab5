/*
 * Parcels a single nullable title string.
 */
package com.lorrenia.quasato.feature.sing.bean

import android.os.Parcel
import android.os.Parcelable

class TitleBean(var title: String? = null) : Parcelable {
    constructor(parcel: Parcel) : this() {
        title = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Because the companion is named CREATOR, it becomes the static CREATOR field Android looks up
     * when unparceling.
     */
    companion object CREATOR : Parcelable.Creator<TitleBean> {
        override fun createFromParcel(parcel: Parcel): TitleBean {
            return TitleBean(parcel)
        }

        override fun newArray(size: Int): Array<TitleBean?> {
            return arrayOfNulls(size)
        }
    }
}
