/*
 * Holds an anchor's id, stage name and portrait URL, mapped from JSON keys and made Parcelable.
 * The three strings are written and read in one fixed order: id, stage name, portrait.
 * AnchorLiveInfo embeds these bytes inside its own parcel.
 */
package com.lorrenia.quasato.chatinterfacelib.bean

import android.os.Parcel
import android.os.Parcelable

import json.SerializedName

data class AnchorLiveInfoUser(
    @SerializedName("id")
    var userId: String? = null,
    @SerializedName("stage_name")
    var stageName: String? = null,
    @SerializedName("profile_image")
    var portraitUrl: String? = null,
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AnchorLiveInfoUser> =
            object : Parcelable.Creator<AnchorLiveInfoUser> {
                override fun createFromParcel(parcel: Parcel): AnchorLiveInfoUser {
                    // Arguments are read by position, so their order must match writeToParcel
                    // exactly; null strings survive the round trip through readString.
                    return AnchorLiveInfoUser(parcel.readString(), parcel.readString(), parcel.readString())
                }

                override fun newArray(size: Int): Array<AnchorLiveInfoUser?> {
                    return arrayOfNulls(size)
                }
            }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Reordering these writes would swap fields on the reading side and also shift what
        // AnchorLiveInfo reads after the anchor.
        dest.writeString(this.userId)
        dest.writeString(this.stageName)
        dest.writeString(this.portraitUrl)
    }

}
