/*
 * Holds the recommend tab configuration: an optional list of TrendDefCategory tabs and an optional
 * default tab id, which can travel in a Parcel. writeToParcel and CREATOR.createFromParcel must
 * mirror each other field for field. Each field starts with a presence int. The tab list is then
 * written as a count followed by each tab as a Parcelable, and the id as its value.
 */
package com.lorrenia.quasato.trend.main

import android.os.Parcel
import android.os.Parcelable
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import com.lorrenia.quasato.trend.tabchannel.TrendDefCategory
import json.SerializedName

data class TrendRecommendTab(
    @SerializedName("tabs")
    val tabs: ArrayList<TrendDefCategory>? = null,
    @SerializedName("default_id")
    val defaultTabId: Int? = null
) : BaseResponse(), Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Each nullable value is preceded by a 0/1 presence flag
        val tabs = this.tabs
        if (tabs == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // The count tells createFromParcel how many readParcelable calls to make; two tabs are
            // written as 1, 2, tab, tab.
            dest.writeInt(tabs.size)
            for (tab in tabs) {
                dest.writeParcelable(tab, flags)
            }
        }
        val defaultTabId = this.defaultTabId
        if (defaultTabId == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(defaultTabId)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TrendRecommendTab> = object : Parcelable.Creator<TrendRecommendTab> {
            @Suppress("UNCHECKED_CAST")
            override fun createFromParcel(parcel: Parcel): TrendRecommendTab {
                // Reads must follow the write order exactly; reading the id's flag before the tab
                // list would misread every value after it.
                val tabs = if (parcel.readInt() == 0) {
                    null
                } else {
                    val size = parcel.readInt()
                    val list = ArrayList<TrendDefCategory?>(size)
                    for (i in 0 until size) {
                        // readParcelable can yield null elements, hence the list of nullable type
                        // and the unchecked cast when building the result.
                        list.add(parcel.readParcelable(TrendRecommendTab::class.java.classLoader))
                    }
                    list
                }
                // A flag of 1 followed by 5 gives defaultTabId 5; a flag of 0 gives null and reads
                // no further int.
                val defaultTabId = if (parcel.readInt() != 0) parcel.readInt() else null
                return TrendRecommendTab(tabs as ArrayList<TrendDefCategory>?, defaultTabId)
            }

            override fun newArray(size: Int): Array<TrendRecommendTab?> {
                return arrayOfNulls(size)
            }
        }
    }

}
