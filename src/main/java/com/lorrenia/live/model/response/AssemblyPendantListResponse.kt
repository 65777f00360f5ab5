/*
 * Wraps an optional list of pendant items and flattens it into a Parcel as a presence flag, a
 * count, then each item in turn. Null and empty stay distinct: null writes a single 0, while an
 * empty list writes 1 then 0.
 */
package com.lorrenia.live.model.response

import android.os.Parcel
import android.os.Parcelable

import json.SerializedName

data class AssemblyPendantListResponse(@SerializedName("module_list") var moduleList: List<AssemblyPendantItem>?) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AssemblyPendantListResponse> = object : Parcelable.Creator<AssemblyPendantListResponse> {
            override fun createFromParcel(parcel: Parcel) = AssemblyPendantListResponse(
                    if (parcel.readInt() == 0) null else ((0 until parcel.readInt()).map { AssemblyPendantItem.CREATOR.createFromParcel(parcel) }))

            override fun newArray(size: Int) = arrayOfNulls<AssemblyPendantListResponse>(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (moduleList == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(moduleList!!.size)
            moduleList!!.forEach { it.writeToParcel(dest, flags) }
        }
    }
}
