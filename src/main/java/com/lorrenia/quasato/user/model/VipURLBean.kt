/*
 * Holds a URL together with an Int type code, read from JSON under the FieldName keys, and carries
 * them through Parcels. writeToParcel writes the type and then the url, and CREATOR reads them
 * back in that order. The companion's three constants are the named type codes.
 */
package com.lorrenia.quasato.user.model

import android.os.Parcel
import android.os.Parcelable
import json.FieldName

/**
 * If no type is given it defaults to NEW_VERSION_H5 (3), and the url defaults to null.
 */
class VipURLBean(@FieldName("type") var type: Int = NEW_VERSION_H5,@FieldName("url")var url: String? = null) :Parcelable {

    companion object {
        const val LEGACY_VERSION_RECHARGE = 1
        const val LEGACY_VERSION_DETAIL = 2
        const val NEW_VERSION_H5 = 3

        @JvmField
        val CREATOR: Parcelable.Creator<VipURLBean> = object : Parcelable.Creator<VipURLBean> {
            override fun createFromParcel(parcel: Parcel): VipURLBean {
                // Reads the Int before the String, matching the order in writeToParcel.
                return VipURLBean(parcel.readInt(),parcel.readString())
            }

            override fun newArray(i: Int): Array<VipURLBean?> {
                return arrayOfNulls(i)
            }

        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(pDest: Parcel, pFlags: Int) {
        pDest.writeInt(type)
        pDest.writeString(url)
    }
}
