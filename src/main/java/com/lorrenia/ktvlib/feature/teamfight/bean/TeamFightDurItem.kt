/*
 * Describes one team fight duration option, an int dur with its display text, parsed from JSON and
 * parcelable.
 */
package com.lorrenia.ktvlib.feature.teamfight.bean

import android.os.Parcel
import android.os.Parcelable
import json.SerializedName

data class TeamFightDurItem(
        @SerializedName("dur")
        var dur: Int,
        @SerializedName("text")
        var text: String?
) : Parcelable {
    private constructor(source: Parcel) : this(
            source.readInt(),
            source.readString()
    )

    override fun describeContents(): Int = 0

    /**
     * dur is written before text, the same order the Parcel constructor reads them; text may be
     * null, which writeString records without a separate flag.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(dur)
        dest.writeString(text)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TeamFightDurItem> = object : Parcelable.Creator<TeamFightDurItem> {
            override fun createFromParcel(source: Parcel): TeamFightDurItem = TeamFightDurItem(source)
            override fun newArray(size: Int): Array<TeamFightDurItem?> = arrayOfNulls(size)
        }
    }
}
