/*
 * Holds a title and content text for team fight, read from JSON and passed through a Parcel as two
 * strings in a fixed order.
 */
package com.lorrenia.ktvlib.feature.teamfight.bean

import android.os.Parcel
import android.os.Parcelable
import json.SerializedName

data class TeamFightDirection(
        @SerializedName("title")
        val title: String? = null,
        @SerializedName("content")
        val content: String? = null
) : Parcelable {
    private constructor(source: Parcel) : this(
            source.readString(),
            source.readString()
    )

    override fun describeContents(): Int {
        return 0
    }

    /**
     * No presence flag is needed here because Parcel.writeString takes null and readString gives
     * it back, which keeps the constructor's two reads aligned.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(content)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TeamFightDirection> = object : Parcelable.Creator<TeamFightDirection> {
            override fun createFromParcel(source: Parcel): TeamFightDirection {
                return TeamFightDirection(source)
            }

            override fun newArray(size: Int): Array<TeamFightDirection?> {
                return arrayOfNulls(size)
            }
        }
    }
}
