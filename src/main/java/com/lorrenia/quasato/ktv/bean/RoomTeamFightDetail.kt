/*
 * Carries a title plus gold and starlight detail strings, filled from JSON and passed between
 * Android components as a Parcelable. @JvmField exposes the properties to Java as plain fields
 * without getters or setters.
 */
package com.lorrenia.quasato.ktv.bean

import android.os.Parcel
import android.os.Parcelable
import json.SerializedName

data class RoomTeamFightDetail(
    @JvmField
    @SerializedName("title")
    var title: String? = null,
    @JvmField
    @SerializedName("gold_details")
    var goldDetails: String? = null,
    @JvmField
    @SerializedName("starlight_details")
    var starlightDetails: String? = null
) : Parcelable {
    override fun describeContents(): Int = 0

    /**
     * Writes title, goldDetails, then starlightDetails, and createFromParcel reads them back by
     * position in that order, so both sides must change together.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(goldDetails)
        dest.writeString(starlightDetails)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RoomTeamFightDetail> =
            object : Parcelable.Creator<RoomTeamFightDetail> {
                override fun createFromParcel(source: Parcel): RoomTeamFightDetail =
                    RoomTeamFightDetail(
                        source.readString(),
                        source.readString(),
                        source.readString()
                    )

                override fun newArray(size: Int): Array<RoomTeamFightDetail?> =
                    arrayOfNulls(size)
            }
    }
}
