/*
 * Carries a web link, a size type and a size-change setting, and round-trips them through a
 * Parcel. The nullable enableSizeChange is stored as a flag followed by its value.
 */
package com.lorrenia.live.model.response

import android.os.Parcel
import android.os.Parcelable

import json.SerializedName

data class AssemblyPendantModuleData(
    @SerializedName("web_link")
    var webLink: String? = null,
    @SerializedName("size_type")
    var sizeType: String? = null,
    @SerializedName("enable_size_change")
    var enableSizeChange: Int? = 0
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AssemblyPendantModuleData> = object : Parcelable.Creator<AssemblyPendantModuleData> {
            override fun createFromParcel(parcel: Parcel) = AssemblyPendantModuleData(parcel.readString(), parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readInt())

            override fun newArray(size: Int) = arrayOfNulls<AssemblyPendantModuleData>(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(webLink)
        dest.writeString(sizeType)
        // A non-null value writes flag 1 and then the value; null writes only the single 0 below,
        // which the reader takes as null. For example, 5 becomes 1 then 5, while null becomes just
        // 0.
        enableSizeChange?.let {
            dest.writeInt(1)
        }
        dest.writeInt(enableSizeChange ?: 0)
    }
}
