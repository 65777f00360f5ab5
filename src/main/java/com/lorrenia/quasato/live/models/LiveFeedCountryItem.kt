/*
 * Holds an image, a name and a code for one country and parcels them as three strings in field
 * order. createFromParcel reads them back by position, so reordering the writes would swap the
 * fields on the reading side.
 */
package com.lorrenia.quasato.live.models

import android.os.Parcel
import android.os.Parcelable
import he.c_2

class LiveFeedCountryItem(
        countryImage: String? = null,
        countryName: String? = null,
        countryCode: String? = null
) : Parcelable {

    @c_2("country_image")
    @JvmField
    var countryImage: String? = countryImage
    @c_2("country_name")
    @JvmField
    var countryName: String? = countryName
    @c_2("country_code")
    @JvmField
    var countryCode: String? = countryCode

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(countryImage)
        parcel.writeString(countryName)
        parcel.writeString(countryCode)
    }

    /**
     * Returns true when countryCode is null or empty, so an item built with default arguments
     * counts as the full-list entrance, and any item with a non-empty code returns false.
     */
    fun isFullCountryListEntrance(): Boolean{
        return countryCode.isNullOrEmpty()
    }

    companion object CREATOR : Parcelable.Creator<LiveFeedCountryItem> {
        override fun createFromParcel(parcel: Parcel): LiveFeedCountryItem {
            return LiveFeedCountryItem(parcel.readString(), parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<LiveFeedCountryItem?> {
            return arrayOfNulls(size)
        }
    }

}
