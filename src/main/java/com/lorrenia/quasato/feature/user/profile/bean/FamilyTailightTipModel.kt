/*
 * Holds a family tag tip's text, deeplink and optional timestamp, mapped from JSON by serialized
 * names, and moves them through a Parcel. writeToParcel and Creator.createFromParcel must keep one
 * layout: two strings, an int flag, then the long only when the flag is 1.
 */
package com.lorrenia.quasato.feature.user.profile.bean

import android.os.Parcel
import android.os.Parcelable
import json.SerializedName

/**
 * 家族TAG 气泡
 */
data class FamilyTailightTipModel(
    @SerializedName("content")
    val content: String? = null,
    @SerializedName("deeplink")
    val deeplink: String? = null,
    @SerializedName("timestamp")
    val timestamp: Long? = null,
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(content)
        parcel.writeString(deeplink)
        // A nullable Long gets a 0/1 marker first; a null timestamp writes only 0, and the reader
        // returns null when it sees 0.
        if (timestamp == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(timestamp)
        }
    }

    class Creator : Parcelable.Creator<FamilyTailightTipModel> {
        override fun createFromParcel(parcel: Parcel) = FamilyTailightTipModel(
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readLong(),
        )

        override fun newArray(size: Int) = arrayOfNulls<FamilyTailightTipModel>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FamilyTailightTipModel> = Creator()
    }
}
