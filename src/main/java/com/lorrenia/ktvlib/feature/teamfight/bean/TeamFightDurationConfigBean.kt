/*
 * Holds the battle duration options and which one is chosen, with JSON field names for parsing,
 * and passes the whole set between Android components as a Parcel. writeToParcel and the private
 * Parcel constructor must keep the same field order.
 */
package com.lorrenia.ktvlib.feature.teamfight.bean

import android.os.Parcel
import android.os.Parcelable
import json.SerializedName

data class TeamFightDurationConfigBean(
    @SerializedName("list") val list: List<TeamFightDurItem>? = null,
    @SerializedName("selected_dur") val selected: Int,
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<TeamFightDurationConfigBean> {
        override fun createFromParcel(parcel: Parcel) = TeamFightDurationConfigBean(parcel)
        override fun newArray(size: Int) = arrayOfNulls<TeamFightDurationConfigBean>(size)
    }

    /**
     * Reads in writeToParcel's order: a flag where 0 means a null list, then the item count and
     * each item, and last the selected duration.
     */
    private constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else Array(parcel.readInt()) {
            TeamFightDurItem.CREATOR.createFromParcel(parcel)
        }.toMutableList(),
        parcel.readInt()
    )

    override fun describeContents() = 0

    /**
     * Returns the first option whose dur equals selected, or null when the list is null or nothing
     * matches, e.g. selected 5 against options 3 and 10.
     */
    fun getCurrentSettingItem(): TeamFightDurItem? {
        return list?.firstOrNull { it.dur == selected }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (list == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(list.size)
            for (item in list) {
                item.writeToParcel(dest, flags)
            }
        }
        dest.writeInt(selected)
    }
}
