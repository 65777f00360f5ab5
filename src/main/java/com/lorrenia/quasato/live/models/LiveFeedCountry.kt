/*
 * Holds a tab title, a show count and an optional list of country items, and moves them across a
 * Parcel. writeToParcel writes tabTitle, then showCount, then a presence flag followed by the
 * list, and CREATOR reads them back in that same order, so both sides must change together.
 * displayCountryList is never written to the parcel, so it is null after a round trip.
 */
package com.lorrenia.quasato.live.models

import android.os.Parcel
import android.os.Parcelable
import he.c_2

class LiveFeedCountry(
        tabTitle: String? = null,
        showCount: Int = 0,
        countryList: List<LiveFeedCountryItem>? = null
) : Parcelable {

    @c_2("tab_title")
    @JvmField
    var tabTitle: String? = tabTitle

    @c_2("show_count")
    @JvmField
    var showCount: Int = showCount

    @c_2("country_list")
    @JvmField
    var countryList: List<LiveFeedCountryItem>? = countryList

    @JvmField
    var displayCountryList: List<LiveFeedCountryItem>? = null

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(tabTitle)
        parcel.writeInt(showCount)
        // A null list is written as a single 0; otherwise 1, the size, then each item, so a
        // two-item list becomes 1, 2, then the first item's fields, then the second's.
        if (countryList == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(countryList!!.size)
            countryList!!.forEach { it.writeToParcel(parcel, flags) }
        }
    }

    companion object CREATOR : Parcelable.Creator<LiveFeedCountry> {
        override fun createFromParcel(parcel: Parcel): LiveFeedCountry {
            val tabTitle = parcel.readString()
            val showCount = parcel.readInt()
            // A zero flag marks a null list; otherwise the size and the items follow
            val countryList = if (parcel.readInt() == 0) {
                null
            } else {
                val size = parcel.readInt()
                ArrayList<LiveFeedCountryItem>(size).apply {
                    for (i in 0 until size) {
                        add(LiveFeedCountryItem.CREATOR.createFromParcel(parcel))
                    }
                }
            }
            return LiveFeedCountry(tabTitle, showCount, countryList)
        }

        override fun newArray(size: Int): Array<LiveFeedCountry?> {
            return arrayOfNulls(size)
        }
    }

}
