/*
 * Top-level response holding optional pendant list data under the "data" key. It extends
 * BaseResponse and is parcelable. Its writeToParcel writes only the data field, as a 0/1 presence
 * flag followed by the nested list response.
 */
package com.lorrenia.live.model.response

import android.os.Parcel
import android.os.Parcelable

import json.SerializedName

data class AssemblyPendantResponse(@SerializedName("data") var data: AssemblyPendantListResponse? = null) : BaseResponse(), Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AssemblyPendantResponse> = object : Parcelable.Creator<AssemblyPendantResponse> {
            // A leading 0 yields a response with null data; otherwise the nested list response is
            // read from the current position.
            override fun createFromParcel(parcel: Parcel) = AssemblyPendantResponse(if (parcel.readInt() == 0) null else AssemblyPendantListResponse.CREATOR.createFromParcel(parcel))

            override fun newArray(size: Int) = arrayOfNulls<AssemblyPendantResponse>(size)
        }

    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (data == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            data!!.writeToParcel(dest, flags)
        }
    }
}
